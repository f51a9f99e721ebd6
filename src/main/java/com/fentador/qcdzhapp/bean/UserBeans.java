package com.fentador.qcdzhapp.bean;

import java.util.List;

/**
 * The accounts one identity may log in as.
 */
public class UserBeans {

    private List<EntuserListBean> entuserList;

    public List<EntuserListBean> getEntuserList() {
        return entuserList;
    }

    public static class EntuserListBean {
        private String username;

        public String getUsername() {
            return username;
        }
    }
}
