package com.obrilio.zsgs.bean;

/**
 * Businesses of one type; each row shows the company's name.
 */
public class CompanyList2 {

    public static class InfoListBean {
        private String entName;

        public String getEntName() {
            return entName;
        }
    }
}
