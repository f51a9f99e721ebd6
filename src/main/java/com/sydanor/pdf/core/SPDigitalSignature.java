/*
 * Signs a PDF. It opens the document and adds a signature field with a PNG appearance at the given
 * rectangle and page. It signs and saves with a PKCS#12 certificate, then hashes the saved file's
 * signed byte ranges and passes the digest and ranges to the callback. The public fields are
 * inputs that must be set before signDocument is called. The callback is called whenever it is
 * set, even if opening or signing failed, in which case the digest is null.
 */
package com.sydanor.pdf.core;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.UUID;

//数字签名
public class SPDigitalSignature {

    public String mPdfPass = null; // pdf密码
    public String mPdfPath = null; // pdf路径
    public String mPdfSavePath = null; //pdf保存路径
    public String mCertPath = null; // 签名所需pfx或者p12证书路径
    public String mCertPassword = null; // 证书密码
    public String mSignAPPath = null; //签名图片路径
    public int mPageIndex = 0; // 签名页码，0起
    public float mSignRect[] = new float[4]; // 签名位置
    public String mDigestAlg = "SHA1";                   //摘要算法名，如SHA1、MD5、SHA-256
    /**
     * Receives the digest (null on failure) together with the byte-range array used to compute it.
     */
    public interface OnSignCallback{
        void signCallback(byte[] digest,int[] byterange);
    }
    /**
     * Reset to -1 on each signing attempt; only a 0 from signSavePKCS1 leads to copying the ranges
     * and hashing.
     */
    private long success = -1L;
    /**
     * Used as two offset-and-length pairs into the saved file; it is filled only on success, so
     * after a failure it still holds earlier values or zeros.
     */
    private int byterange[] = new int[4];

    private OnSignCallback mOnSignCallback;

    public void setOnSignCallback(OnSignCallback onSignCallback){
        mOnSignCallback = onSignCallback;
    }

    // 签名方法
    public void signDocument() {
        if (mPdfPath == null && mCertPath == null && mCertPassword == null && mSignAPPath == null && mSignRect.length == 0) {
            return;
        }
        SPDocument spDocument = new SPDocument();
        long ret = spDocument.open(mPdfPath);

        // A return of 2 followed by a correct password is treated the same as a plain successful
        // open.
        if (ret == 2 && mPdfPass != null) {
            if (spDocument.authenticate(mPdfPass)) {
                ret = 0;
            }
        }

        byte[] digest = null;
        if (ret == 0) {
            SPField field = spDocument.getFields().createFormField(
                    SPFields.FieldType.SIGNATURE);
            // A random UUID gives each added signature field a distinct name.
            field.setName(UUID.randomUUID().toString());
            SPPage page = spDocument.getPages().getPage(mPageIndex);
            SPAnnotation annot = page.addField(field);
            annot.setRect(mSignRect);

            annot.setBlendMode("Multiply");
            annot.setImageAppearance(SPAnnotation.Appearance_Type.SIG,
                    SPAnnotation.Image_Type.PNG, mSignAPPath);

            SPSignature signature = field.createSignature();

            success = -1L;
            if (signature != null) {
                // 签名人信息取自证书
                signature.setName(getCertUserName(mCertPath));
                // readFileToByte returns null if the certificate file cannot be read.
                byte[] cer = readFileToByte(mCertPath);
                success = signature.signSavePKCS1(mPdfSavePath, cer, mCertPassword);
                if (success == 0) {
                    int[] mByterange = byterange;
                    //获取签名域在PDF中的位置
                    int[] range = signature.getByteRange();
                    mByterange[0] = range[0];
                    mByterange[1] = range[1];
                    mByterange[2] = range[2];
                    mByterange[3] = range[3];
                }
                signature.free();
            }
            // The document is closed before the saved file is read back for hashing.
            spDocument.close();
            String strPdfPath = mPdfSavePath;
            // Hashing reads the save path when one is given, otherwise the source path.
            if (strPdfPath == null || strPdfPath.length() == 0)
                strPdfPath = mPdfPath;

            // Only a saved signature has byte ranges to digest; otherwise the digest stays null.
            if (success == 0) {
                try {
                    // An unknown algorithm name throws here, before digest is assigned, so the
                    // callback then gets a null digest.
                    MessageDigest md = MessageDigest.getInstance(mDigestAlg);
                    digest = readFileToByte(strPdfPath);
                    //拼接前部分需要进行摘要的pdf文件分段
                    md.update(digest, (int)byterange[0], (int)byterange[1]);
                    //拼接后部分需要进行摘要的pdf文件分段
                    md.update(digest, (int)byterange[2], (int)byterange[3]);
                    byte[] m = md.digest();
                    digest = m;
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        }
        if (mOnSignCallback != null){
            mOnSignCallback.signCallback(digest,byterange);
        }

    }

    //获取证书主题名：证书是pfx/p12文件，用证书密码打开后取其证书
    private String getCertUserName(String path) {
        String DN = null;
        try {

            // The certificate is loaded as a PKCS12 keystore with mCertPassword, and the first
            // alias's certificate is used. Any exception is printed and leaves the name null.
            KeyStore ks = KeyStore.getInstance("PKCS12");
            FileInputStream is = new FileInputStream(path);
            ks.load(is, mCertPassword.toCharArray());
            Certificate c = ks.getCertificate(ks.aliases().nextElement());
            is.close();

            DN = ((X509Certificate) c).getSubjectDN().toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return DN;
    }

    //文件转byte类型
    private byte[] readFileToByte(String path) {
        byte[] byteSrc = null;
        try {
            File mFile = new File(path);
            FileInputStream mInput = new FileInputStream(mFile);
            // The buffer is sized from available() and filled by a single read. Any exception is
            // printed and null is returned.
            byteSrc = new byte[mInput.available()];
            mInput.read(byteSrc);
            mInput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteSrc;

    }
}
