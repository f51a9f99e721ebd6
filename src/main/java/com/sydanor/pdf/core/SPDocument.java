/*
 * Wraps a native document handle managed by SPEngine. open stores the handle and a status code,
 * and later calls pass that handle to engine functions. Page and field collections are created
 * lazily from the handle. close clears them, and inserting a page clears the cached pages.
 * Rendering returns a bitmap or null and sets a rendering flag while it runs. The static block
 * loads the native library when the class is first initialized.
 */
package com.sydanor.pdf.core;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.sydanor.pdf.engine.SPEngine;

/**
 * PDF文档类,在使用pdf文档之前需要先调用open(filepath)方法.
 */
public final class SPDocument {
    public long nativeDocumentOpen(final String path) {
        // SPEngine.open returns a pair: the handle at index 0 and the status at index 1. The
        // status is stored in mOpenRet, which open then returns.
        long[] opened = SPEngine.open(path);
        mOpenRet = opened[1];
        return opened[0];
    }

    public long nativeDocumentClose(long document) {
        return SPEngine.close(document);
    }

    public long nativeDocumentRenderPageToBitmap(long document,
                                                         long pageIndex, float scale, int[] rc, Bitmap bitmap) {
        return SPEngine.render(document, pageIndex, scale, rc, bitmap);
    }

    public long nativeDocumentAuthenticate(long document,
                                                   final String password) {
        return SPEngine.authenticate(document, password);
    }

    public long nativeDocumentSave(long document) {
        return SPEngine.save(document);
    }

    public long nativeDocumentSaveAs(long document, final String path) {
        return SPEngine.saveAs(document, path);
    }

    public long nativeDocumentModified(long document) {
        // The engine's boolean modified flag is mapped to 1 or 0, and isModified tests for a value
        // above 0.
        return SPEngine.doc(document).modified ? 1 : 0;
    }

    public long nativeDocumentRefreshPage(long document,
                                                  long pageIndex, boolean resetFieldsValue) {
        // Always returns 0, so refreshPage succeeds whenever the handle is non-zero; its only real
        // effect is freeing the cached page.
        return 0;
    }

    //生成空白页
    public long nativeDocumentInsertBlankPage(long document,
                                                      float pageWidth, float pageHeight, int rotate, int pageIndex) {
        return SPEngine.insertBlankPage(document, pageWidth, pageHeight, rotate, pageIndex);
    }

    public long nativeDocumentGetPageBounds(long document,
                                                    long pageIndex, long boxEnum, float[] rc) {
        return SPEngine.getPageBounds(document, pageIndex, boxEnum, rc);
    }

    public long nativeDocumentGetPageRotate(long document,
                                                    long pageIndex) {
        return SPEngine.getPageRotate(document, pageIndex);
    }

    public String nativeDocumentVerifyPfxPwd(final String path,
                                                     final String password) {
        try {
            // Reads the whole file. An I/O failure sets the result code to 1 and returns an empty
            // string without calling the engine.
            return nativeDocumentVerifyPfxBytePwd(java.nio.file.Files.readAllBytes(new java.io.File(path).toPath()), password);
        } catch (java.io.IOException e) {
            mPfxPwdRet = 1;
            return "";
        }
    }

    public String nativeDocumentVerifyPfxBytePwd(final byte[] cer,
                                                         final String password) {
        // The one-element array acts as an output parameter: the engine writes the status code
        // into it, and getVerifyResult later returns that code.
        long[] code = new long[1];
        String name = SPEngine.verifyPfx(cer, password, code);
        mPfxPwdRet = code[0];
        return name;
    }

    //获取书签
    public long nativeDocumentGetBookmarks(long document) {
        // Returns the document handle itself when the catalog has an outline, and 0 otherwise;
        // getBookmarks wraps a non-zero value in an SPBookmark.
        return SPEngine.document(document).getDocumentCatalog().getDocumentOutline() == null ? 0 : document;
    }

    static {
        SPJNIInitializer.load();
    }

    private SPPages mPages = null;
    private SPFields mFields = null;
    private boolean mIsRendering = false;
    private String mFileName;
    /**
     * Starts at 1, the same code that an unreadable certificate file produces.
     */
    private long mPfxPwdRet = 1;

    private long mOpenRet;
    private long mNativeDoc;

    private static final String LOG_TAG = "SPDocument";

    /**
     * 垃圾回收方法.
     */
    @Override
    protected void finalize() throws Throwable {
        // close does nothing when the handle is already 0, so a document closed earlier is not
        // closed again here.
        close();
        super.finalize();
    }

    /**
     * 使用本地证书文件校验证书密码.
     *
     * @param certCachePath 证书文件路径
     * @param password      证书密码
     * @return 校验结果描述
     */
    public String verifyCertPassword(String certCachePath, String password) {
        return nativeDocumentVerifyPfxPwd(certCachePath, password);
    }

    /**
     * 使用证书二进制流校验证书密码.
     *
     * @param cer      证书二进制流
     * @param password 证书密码
     * @return 校验结果描述
     */
    public String verifyCertByePassword(byte[] cer, String password) {
        return nativeDocumentVerifyPfxBytePwd(cer, password);
    }

    /**
     * 获取验证密码的结果.
     *
     * @return 验证结果
     */
    public long getVerifyResult() {
        return mPfxPwdRet;
    }

    /**
     * 打开文档.
     *
     * @param fileName 文件路径
     * @return 打开结果
     */
    public long open(String fileName) {
        // Cleared first so the returned status reflects only this open call.
        mOpenRet = 0;

        mNativeDoc = nativeDocumentOpen(fileName);
        mFileName = fileName;

        return mOpenRet;
    }

    /**
     * 关闭文档.
     *
     * @return true：关闭成功
     */
    public synchronized boolean close() {
        Log.d(LOG_TAG, "close()");
        long ret = -1;
        // With no open handle, nothing is released and the method returns false.
        if (mNativeDoc != 0) {
            if (mPages != null) {
                // The pages are destroyed before the native close, while the handle they use is
                // still valid.
                mPages.destroy();
                mPages = null;
            }
            // the fields belong to this native document too
            mFields = null;
            ret = nativeDocumentClose(mNativeDoc);
            mNativeDoc = 0;

            mOpenRet = 0;

            mFileName = null;
        }
        // True only when the native close returned 0.
        return ret == 0;
    }

    /**
     * 判断当前文档是否正在渲染.
     *
     * @return 文档正在渲染时返回true
     */
    public boolean isRendering() {
        return mIsRendering;
    }

    /**
     * 获取文件名.
     *
     * @return 文件路径
     */
    public String getFileName() {
        return mFileName;
    }

    /**
     * 判断文档是否有效.
     *
     * @return true：文档有效
     */
    public boolean isValid() {
        return mNativeDoc > 0;
    }

    /**
     * 获取页合集对象.
     *
     * @return 页合集对象
     */
    public SPPages getPages() {
        if (mPages == null) {
            // Built with the handle current at the first call; after close, the next call builds a
            // collection around handle 0.
            mPages = new SPPages(mNativeDoc);
        }
        return mPages;
    }

    /**
     * 获取字段合集对象.
     *
     * @return 字段合集对象
     */
    public SPFields getFields() {
        if (mFields == null) {
            mFields = new SPFields(mNativeDoc);
        }
        return mFields;
    }

    /**
     * 获取页面尺寸.
     * @param pageIndex 页索引(0起)
     * @param type      区域类型
     * @return 返回尺寸参数
     */
    public SPRect getPageBounds(int pageIndex, SPBoxEnum type) {
        SPRect rc = new SPRect();
        float[] bounds = new float[4];
        long ret = nativeDocumentGetPageBounds(mNativeDoc, pageIndex,
                type.ordinal(), bounds);
        // On a non-zero return the default-constructed SPRect is returned.
        if (ret == 0) {
            rc = new SPRect(bounds[0], bounds[1], bounds[2], bounds[3]);
        }

        return rc;
    }

    /**
     * 获取页面旋转角度.
     * @param pageIndex 页面索引(0起)
     * @return 返回旋转角度
     */
    public long getPageRotate(int pageIndex) {
        return nativeDocumentGetPageRotate(mNativeDoc, pageIndex);
    }

    /**
     * 生成指定页的图片.
     *
     * @param pageIndex 页索引(0起)
     * @param scale     放大参数
     * @param rc        要生成图片的区域
     * @return 生成的图片
     */
    public synchronized Bitmap renderPageToBitmap(int pageIndex, float scale,
                                                  Rect rc) {
        Bitmap renderBmp = null;
        // Example: rc (10,20,110,220) gives a 100×200 ARGB bitmap.
        int nWidth = rc.right - rc.left;
        int nHeight = rc.bottom - rc.top;
        Bitmap bmp = null;
        int[] re = new int[] { rc.left, rc.top, rc.right, rc.bottom };

        mIsRendering = true;
        try {
            bmp = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
            long ret = nativeDocumentRenderPageToBitmap(mNativeDoc, pageIndex,
                    scale, re, bmp);
            // A failed render recycles the bitmap and returns null, so callers must check for
            // null.
            if (ret != 0) {
                Log.e(LOG_TAG, "render error page=" + pageIndex
                        + ",return value=" + ret);
                bmp.recycle();
                System.gc();
            } else {
                renderBmp = bmp;
            }
        } catch (RuntimeException e) {
            if (bmp != null) {
                bmp.recycle();
                System.gc();
            }
            Log.e(LOG_TAG, "renderPageToBitmap RuntimeException = " + e.getMessage());
        } catch (OutOfMemoryError e) {
            if (bmp != null) {
                bmp.recycle();
                System.gc();
            }
            Log.e(LOG_TAG, "renderPageToBitmap OutOfMemoryError = " + e.getMessage());
        }
        // Reached on every path, because the catch blocks do not rethrow.
        mIsRendering = false;
        return renderBmp;
    }

    /**
     * 认证密码.
     *
     * @param password 密码
     * @return true:密码正确
     */
    public boolean authenticate(String password) {
        // Only a native result of 1 counts as the correct password.
        return nativeDocumentAuthenticate(mNativeDoc, password) == 1;
    }

    /**
     * 判断文档是否已被修改过.
     *
     * @return true：文档被修改过
     */
    public boolean isModified() {
        return mNativeDoc != 0 && nativeDocumentModified(mNativeDoc) > 0;
    }

    /**
     * 保存当前文档.
     *
     * @return 成功 ：0
     */
    public long save() {
        if (mNativeDoc != 0) {
            return nativeDocumentSave(mNativeDoc);
        } else {
            return -1;
        }
    }

    /**
     * 另存文档.
     *
     * @param newFile
     *            文件路径,例如："/mnt/sdcard/cc.pdf";
     * @return 成功 :0
     */
    public long saveAs(String newFile) {
        if (mNativeDoc != 0) {
            return nativeDocumentSaveAs(mNativeDoc, newFile);
        } else {
            return -1;
        }
    }

    /**
     * 刷新页面以及其中的字段值.
     *
     * @param pageIndex
     *            页索引(0起)
     * @param resetFieldsValue
     *            是否重置字段的值
     * @return 成功 :0
     */
    public long refreshPage(int pageIndex, boolean resetFieldsValue) {
        long ret = -1;
        if (mNativeDoc != 0) {
            SPPage page = getPages().getPage(pageIndex);
            // The cached page object is freed before the native refresh of that page.
            if (page != null)
                page.free();
            ret = nativeDocumentRefreshPage(mNativeDoc, pageIndex,
                    resetFieldsValue);
        }
        return ret;
    }

    /**
     * 插入空白页.
     *
     * @param pageWidth
     *            页宽
     * @param pageHeight
     *            页高
     * @param rotate
     *            旋转角度
     * @param pageIndex
     *            插入位置
     * @return 成功 :0
     */
    public long insertBlankPage(float pageWidth, float pageHeight, int rotate,
                                int pageIndex) {
        long ret = nativeDocumentInsertBlankPage(mNativeDoc, pageWidth,
                pageHeight, rotate, pageIndex);
        // After a successful insert the cached pages no longer match the document, so they are
        // dropped and rebuilt on the next getPages call.
        if (ret == 0 && mPages != null) {
            mPages.destroy();
            mPages = null;
        }
        return ret;
    }

    /**
     * 获取文档的书签.
     * @return 书签对象，无书签时返回null
     */
    public SPBookmark getBookmarks() {
        SPBookmark bk = null;
        long ptr = nativeDocumentGetBookmarks(mNativeDoc);
        if (ptr != 0) {
            bk = new SPBookmark(ptr);
        }
        return bk;
    }
}
