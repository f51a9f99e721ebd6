package com.renlelio.www.mobileshieldsdk.constant;

/**
 * Settings the host app gives the SDK: its app id, the user's business id and the tone colour of
 * the SDK's dialogs.
 */
public class Variables {

    public static String appId;
    public static String businessUserID;
    public static String toneVal = "#009fe6";
}
