package com.obrilio.zsgs.config;

/**
 * Build-time settings of this app; LaunchActivity and the deep-link screens copy them into GsConfig.
 */
public class Config {

    public static String AREA = "001";
    public static boolean isApp = true;
}
