package com.renlelio.www.mobileshieldsdk.util;

/**
 * Which implementation each service of the SDK uses.
 */
public class ConstantPartOfURL {

    public static String sdk_switch = "local";
}
