// Stand-in for the native PDF engine behind com.sydanor.pdf.core.SPDocument (a renderer, not
// rebuilt): documents are held by handle and each call hands on to PdfBox-Android; certificate
// files are read with java.security.
package com.sydanor.pdf.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.fentador.qcdzhapp.base.QcdzhApplication;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SPEngine {

    /** Open results, as the native engine gave them. */
    public static final long OPEN_OK = 0, OPEN_PASSWORD = 2, OPEN_DAMAGED = 3;

    private static final Map<Long, Doc> docs = new HashMap<>();
    private static long nextHandle = 1;

    /** An open document: its file, its PdfBox model (null until the password is given) and its state. */
    public static class Doc {
        public final String path;
        public PDDocument pd;
        public boolean modified;

        Doc(String path) {
            this.path = path;
        }
    }

    public static synchronized Doc doc(long handle) {
        return docs.get(handle);
    }

    public static PDDocument document(long handle) {
        return doc(handle).pd;
    }

    /** Marks the document as changed, to be saved. */
    public static void modified(long handle) {
        doc(handle).modified = true;
    }

    /** {handle, result}: result 0 opened, 2 a password is needed, 3 the file is damaged (handle 0). */
    public static synchronized long[] open(String path) {
        PDFBoxResourceLoader.init(QcdzhApplication.getInstance());
        Doc doc = new Doc(path);
        long result = OPEN_OK;
        try {
            if (!whole(path)) {
                return new long[]{0, OPEN_DAMAGED};
            }
            doc.pd = PDDocument.load(new File(path));
        } catch (InvalidPasswordException e) {
            result = OPEN_PASSWORD;
        } catch (IOException | RuntimeException e) {
            return new long[]{0, OPEN_DAMAGED};
        }
        docs.put(nextHandle, doc);
        return new long[]{nextHandle++, result};
    }

    /** False for a file cut short: its end holds no startxref and %%EOF, which PdfBox would rebuild. */
    private static boolean whole(String path) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] tail = new byte[(int) Math.min(1024, file.length())];
            file.seek(file.length() - tail.length);
            file.readFully(tail);
            String end = new String(tail, StandardCharsets.ISO_8859_1);
            return end.contains("startxref") && end.contains("%%EOF");
        }
    }

    public static synchronized long close(long handle) {
        Doc doc = docs.remove(handle);
        if (doc == null) {
            return -1;
        }
        try {
            if (doc.pd != null) {
                doc.pd.close();
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** 1 when the password opens the document. */
    public static long authenticate(long handle, String password) {
        Doc doc = doc(handle);
        try {
            PDDocument pd = PDDocument.load(new File(doc.path), password);
            if (doc.pd != null) {
                doc.pd.close();
            }
            doc.pd = pd;
            return 1;
        } catch (IOException e) {
            return 0;
        }
    }

    /** Renders the region rc (pixels of the page at scale) into the bitmap; 0 when done. */
    public static long render(long handle, long page, float scale, int[] rc, Bitmap bitmap) {
        try {
            Bitmap whole = new PDFRenderer(document(handle)).renderImage((int) page, scale);
            new Canvas(bitmap).drawBitmap(whole, -rc[0], -rc[1], null);
            whole.recycle();
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    public static long save(long handle) {
        return saveAs(handle, doc(handle).path);
    }

    /** Writes the document to path, through a file beside it so that the file being read stays whole. */
    public static long saveAs(long handle, String path) {
        Doc doc = doc(handle);
        try {
            File written = new File(path + ".saving");
            doc.pd.save(written);
            if (!written.renameTo(new File(path))) {
                throw new IOException("cannot replace " + path);
            }
            doc.modified = false;
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    /** Reads the document again from path, which it is from now on; 0 when done. */
    public static long reload(long handle, String path) {
        Doc doc = doc(handle);
        try {
            PDDocument pd = PDDocument.load(new File(path));
            doc.pd.close();
            doc.pd = pd;
            doc.modified = false;
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static long getPageBounds(long handle, long page, long box, float[] rc) {
        PDRectangle media = document(handle).getPage((int) page).getMediaBox();
        rc[0] = media.getLowerLeftX();
        rc[1] = media.getLowerLeftY();
        rc[2] = media.getUpperRightX();
        rc[3] = media.getUpperRightY();
        return 0;
    }

    public static long getPageRotate(long handle, long page) {
        return document(handle).getPage((int) page).getRotation();
    }

    public static long insertBlankPage(long handle, float width, float height, int rotate, int index) {
        PDDocument pd = document(handle);
        PDPage page = new PDPage(new PDRectangle(width, height));
        page.setRotation(rotate);
        if (index >= pd.getNumberOfPages()) {
            pd.addPage(page);
        } else {
            pd.getPages().insertBefore(page, pd.getPage(index));
        }
        modified(handle);
        return 0;
    }

    /**
     * Opens a PKCS#12 certificate; code[0] is 0 when it opened, 1 when it holds no certificate, 2
     * for a wrong password. The answer is the certificate's subject name.
     */
    public static String verifyPfx(byte[] pfx, String password, long[] code) {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12", new org.bouncycastle.jce.provider.BouncyCastleProvider());
            store.load(new ByteArrayInputStream(pfx), password.toCharArray());
            for (String alias : Collections.list(store.aliases())) {
                if (store.getCertificate(alias) instanceof X509Certificate) {
                    code[0] = 0;
                    return ((X509Certificate) store.getCertificate(alias)).getSubjectX500Principal().getName();
                }
            }
            code[0] = 1;
        } catch (Exception e) {
            code[0] = 2;
        }
        return "";
    }
}
