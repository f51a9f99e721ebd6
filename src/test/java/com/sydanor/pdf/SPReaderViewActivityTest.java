package com.sydanor.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sydanor.pdf.viewer.SPView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SPReaderViewActivityTest {

    private static SPReaderViewActivity open(File file) {
        SPReaderViewActivity activity = Robolectric.buildActivity(SPReaderViewActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static SPView view(SPReaderViewActivity activity) throws Exception {
        Field view = SPReaderViewActivity.class.getDeclaredField("mView");
        view.setAccessible(true);
        return (SPView) view.get(activity);
    }

    @Test
    public void aDocumentOpensOnItsFirstPage() throws Exception {
        SPReaderViewActivity activity = open(Pdfs.make("three.pdf", null, "one", "two", "three"));
        SPView view = view(activity);
        assertNotNull(view);
        assertEquals(3, view.getDocument().getPages().getCount());
        assertEquals(0, view.getCurrentPage());
        assertNotNull(view.getDocument().renderPageToBitmap(0, view.getZoom(), new android.graphics.Rect(0, 0, 100, 100)));
    }
}
