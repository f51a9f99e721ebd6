/*
 * Gson target for a search reply: the list under "infoList" becomes InfoListBean entries, and each
 * getter returns its field as read.
 */
package com.fentador.qcdzhapp.bean;

import java.util.List;

/**
 * The businesses a search found.
 */
public class CompanyListByName {

    /**
     * Null when the reply has no "infoList" key; AlreadySearchPresent passes it to the screen
     * unchanged.
     */
    private List<InfoListBean> infoList;

    public List<InfoListBean> getInfoList() {
        return infoList;
    }

    /** One business: the company, its type and state, and its documents. */
    public static class InfoListBean {
        private String id;
        private String busiId;
        private String entName;
        private String busiType;
        private String state;
        private String yzId;
        /**
         * A reply without hasDzyyzz reads as false, because a primitive boolean that Gson leaves
         * unset keeps its default.
         */
        private boolean hasDzyyzz;
        private String applyPerson;
        private String applyPerCode;

        public String getId() {
            return id;
        }

        public String getBusiId() {
            return busiId;
        }

        public String getEntName() {
            return entName;
        }

        public String getBusiType() {
            return busiType;
        }

        public String getState() {
            return state;
        }

        public String getYzId() {
            return yzId;
        }

        public boolean getHasDzyyzz() {
            return hasDzyyzz;
        }

        public String getApplyPerson() {
            return applyPerson;
        }

        public String getApplyPerCode() {
            return applyPerCode;
        }
    }
}
