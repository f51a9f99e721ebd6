package com.fentador.qcdzhapp.bean;

import java.util.List;

/**
 * The documents waiting for the user's signature.
 */
public class PdfListBean {

    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    /** One document: its business, its name and the ID number of who is to sign it. */
    public static class DatasBean {
        private String busId;
        private String busiType;
        private String cerNo;
        private String entName;
        private String pdfName;

        public String getBusId() {
            return busId;
        }

        public String getBusiType() {
            return busiType;
        }

        public String getCerNo() {
            return cerNo;
        }

        public String getEntName() {
            return entName;
        }

        public String getPdfName() {
            return pdfName;
        }
    }
}
