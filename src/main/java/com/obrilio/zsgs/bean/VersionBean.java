/*
 * Holds the server's reply to the update check: a success flag and the newest Android version's
 * download address, version codes, name, message and need flag. Every version field is a String,
 * so a numeric comparison needs parsing first.
 */
package com.obrilio.zsgs.bean;

/**
 * The server's answer to the update check: the newest Android version and how to get it.
 */
public class VersionBean {

    /**
     * Whether the server answered the check successfully.
     */
    private boolean success;
    private AppVersionBean appVersion;

    public boolean isSuccess() {
        return success;
    }

    public AppVersionBean getAppVersion() {
        return appVersion;
    }

    public static class AppVersionBean {
        private String androidDownLoadUrl;
        /**
         * Lowest version code kept as text, compared with the other codes only after parsing.
         */
        private String androidMinVersionCode;
        private String androidVersionCode;
        /**
         * The need flag is text, not a boolean.
         */
        private String androidIfNeed;
        private String androidVersionName;
        private String androidMsg;

        public String getAndroidDownLoadUrl() {
            return androidDownLoadUrl;
        }

        public String getAndroidMinVersionCode() {
            return androidMinVersionCode;
        }

        public String getAndroidVersionCode() {
            return androidVersionCode;
        }

        public String getAndroidIfNeed() {
            return androidIfNeed;
        }

        public String getAndroidVersionName() {
            return androidVersionName;
        }

        public String getAndroidMsg() {
            return androidMsg;
        }
    }
}
