/*
 * Carries a code, a description and the image bytes through plain accessors; the byte array is
 * stored and returned as given, so callers share it.
 */
package com.renlelio.www.mobileshieldsdk.sdkresultvo;

/**
 * A handwritten signature: "0" with the PNG image, or another code with the reason.
 */
public class ElectronicSignResult {

    private String resultCode;
    private String resultDesc;
    /**
     * Stays null until setSealImg is called, as do the two strings.
     */
    private byte[] sealImg;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public byte[] getSealImg() {
        return sealImg;
    }

    public void setSealImg(byte[] sealImg) {
        this.sealImg = sealImg;
    }
}
