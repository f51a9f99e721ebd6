/*
 * Checks the hand-sign preview screen under Robolectric: a one-page PDF is put in the zsgs folder
 * on external storage, and the activity is launched with that file name and the signing extras.
 * Its viewer must then hold a document of one page, and its sign button must start
 * HandSignActivity with the business id passed on and a server address added.
 */
package com.obrilio.zsgs.sign.handsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.sydanor.pdf.Pdfs;
import com.sydanor.pdf.viewer.SPView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandSignPreviewActivityTest {

    @Test
    public void theDocumentIsShownAndSignOpensTheHandwritingPage() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "zsgs");
        dir.mkdirs();
        // REPLACE_EXISTING keeps Files.copy from throwing FileAlreadyExistsException when
        // notice.pdf is already in the folder.
        Files.copy(Pdfs.make("notice.pdf", null, "notice").toPath(), new File(dir, "notice.pdf").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        HandSignPreviewActivity activity = Robolectric.buildActivity(HandSignPreviewActivity.class, new Intent()
                .putExtra("pdfName", "notice.pdf").putExtra("busiId", "b1").putExtra("userId", "410105199003070018")
                .putExtra("userName", "张三").putExtra("pageIndex", 0)).setup().get();
        // mView is private, so it is read by reflection; setAccessible must come before get.
        Field view = HandSignPreviewActivity.class.getDeclaredField("mView");
        view.setAccessible(true);
        assertNotNull(view.get(activity));
        assertEquals(1, ((SPView) view.get(activity)).getDocument().getPages().getCount());

        // findViewWithTag compares tags with equals, so the sign button must carry the Integer 2,
        // not the string "2".
        android.widget.Button sign = activity.getWindow().getDecorView().findViewWithTag(2);
        sign.performClick();
        Intent hand = shadowOf(activity).getNextStartedActivity();
        assertEquals(HandSignActivity.class.getName(), hand.getComponent().getClassName());
        assertEquals("b1", hand.getStringExtra("busiId"));
        // The server address is not among the extras given to the preview, so it comes from the
        // preview itself and not from the launching intent.
        assertEquals("http://127.0.0.1:8090", hand.getStringExtra("appServer"));
    }
}
