/*
 * Gson shapes for a login reply. UserBean reads "token", and EntUserBean is what
 * LoginModelHeNan.login parses from the reply's "entUser" string before copying its fields into
 * the prefs.
 */
package com.fentador.qcdzhapp.bean;

/**
 * A login reply: the token and the logged-in account (entUser).
 */
public class UserBean {

    private String token;

    public String getToken() {
        return token;
    }

    /**
     * Only fields whose JSON keys match these names are filled; the rest stay null.
     */
    public static class EntUserBean {
        private String id;
        private String username;
        private String elename;
        private String elepaper;
        private String elepapernumber;
        private String tel;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getElename() {
            return elename;
        }

        public String getElepaper() {
            return elepaper;
        }

        public String getElepapernumber() {
            return elepapernumber;
        }

        public String getTel() {
            return tel;
        }
    }
}
