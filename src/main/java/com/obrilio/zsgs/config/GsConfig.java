package com.obrilio.zsgs.config;

/**
 * The settings every screen reads at run time.
 */
public class GsConfig {

    public static String AREA = Config.AREA;
    public static boolean isApp = Config.isApp;
}
