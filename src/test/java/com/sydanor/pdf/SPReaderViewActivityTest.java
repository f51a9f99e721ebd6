package com.sydanor.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import android.app.AlertDialog;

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

    private static AlertDialog shownDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aProtectedDocumentAsksForItsPassword() throws Exception {
        SPReaderViewActivity activity = open(Pdfs.make("locked.pdf", "s3cret", "secret page"));
        assertNull(view(activity));
        AlertDialog ask = shownDialog();
        ((EditText) views(ask.getWindow().getDecorView(), EditText.class).get(0)).setText("wrong");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog error = shownDialog();
        assertTrue(shows(error, "密码错误"));
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog again = shownDialog();
        ((EditText) views(again.getWindow().getDecorView(), EditText.class).get(0)).setText("s3cret");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, view(activity).getDocument().getPages().getCount());
    }

    @Test
    public void aDamagedFileIsReported() throws Exception {
        File damaged = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "damaged.pdf");
        try (FileOutputStream out = new FileOutputStream(damaged)) {
            out.write("%PDF-1.4 this is not a document".getBytes());
        }
        SPReaderViewActivity activity = open(damaged);
        assertNull(view(activity));
        AlertDialog error = shownDialog();
        assertTrue(shows(error, "文件已损坏，无法打开"));
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchFindsTheWordsPlaces() throws Exception {
        SPView view = view(open(Pdfs.make("search.pdf", null, "alpha beta", "beta gamma", "delta")));
        assertEquals(2, view.searchText("beta").size());
        assertEquals(view.mSearchTextRect.get(0), view.mCurrRect);
        view.searchTextNext();
        assertEquals(view.mSearchTextRect.get(1), view.mCurrRect);
        assertTrue(view.mCurrRect.top > view.getPageViewBounds(1).top);
        assertNull(view.searchText("omega"));
    }

    @Test
    public void theBookmarksAreListedAndLeadToTheirPage() throws Exception {
        SPReaderViewActivity activity = open(Pdfs.make("marks.pdf", null, "Intro", "Body", "End"));
        SPView view = view(activity);
        activity.findViewById(SPResource.getIdByName(activity, "id", "bookMarkBtn")).performClick();
        android.widget.ListView marks = views(activity.getWindow().getDecorView(), android.widget.ListView.class).stream()
                .filter(list -> list.getParent() instanceof SPBookMarkView).findFirst().get();
        assertEquals(3, marks.getAdapter().getCount());
        assertEquals("Body", marks.getAdapter().getItem(1));
        marks.performItemClick(null, 2, 2);
        assertEquals(2, view.getCurrentPage());
    }

    private static long clock = 10_000;

    private static void touch(android.view.View view, int action, float x, float y) {
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(clock, clock + 10, action, x, y, 0));
    }

    /** A tap on the view, well apart in time from the last one. */
    private static void tap(android.view.View view, float x, float y) {
        clock += 5000;
        touch(view, android.view.MotionEvent.ACTION_DOWN, x, y);
        touch(view, android.view.MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static java.util.List<com.sydanor.pdf.core.SPAnnotation> notes(SPView view) {
        return view.getDocument().getPages().getPage(0).getAnnotations();
    }

    /** Adds a note of the kind the button makes where the page is tapped. */
    private static void addNote(SPReaderViewActivity activity, String button, float x, float y, String text) throws Exception {
        activity.findViewById(SPResource.getIdByName(activity, "id", button)).performClick();
        tap(view(activity), x, y);
        ((EditText) activity.findViewById(SPResource.getIdByName(activity, "id", "editContent"))).setText(text);
        activity.findViewById(SPResource.getIdByName(activity, "id", "saveBtn")).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void notesAreAddedMovedAndDeleted() throws Exception {
        SPReaderViewActivity activity = open(Pdfs.make("notes.pdf", null, "page"));
        SPView view = view(activity);
        addNote(activity, "textAnnot", 100, 150, "a note");
        addNote(activity, "freetextAnnot", 200, 300, "free text");
        java.util.List<com.sydanor.pdf.core.SPAnnotation> notes = notes(view);
        assertEquals(2, notes.size());
        assertEquals(com.sydanor.pdf.core.SPAnnotSubtype.SP_ANNOT_FREE_TEXT.ordinal(), notes.get(0).getType());
        assertEquals("free text", notes.get(0).getContents());
        com.sydanor.pdf.core.SPAnnotation note = notes.get(1);
        assertEquals(com.sydanor.pdf.core.SPAnnotSubtype.SP_ANNOT_TEXT.ordinal(), note.getType());
        assertEquals("a note", note.getContents());

        // a tap on the note lets it be dragged
        float startX = note.getRect().llx;
        tap(view, 100, 150);
        android.view.View overlay = (android.view.View) field(field(activity, "mReaderView"), "mMoveAnnot");
        touch(overlay, android.view.MotionEvent.ACTION_DOWN, 100, 150);
        touch(overlay, android.view.MotionEvent.ACTION_MOVE, 160, 200);
        touch(overlay, android.view.MotionEvent.ACTION_UP, 160, 200);
        assertEquals(60 / view.getZoom(), notes(view).get(1).getRect().llx - startX, 1);

        // and its menu deletes it
        tap(view, 160, 200);
        android.widget.ListView menu = (android.widget.ListView) field(field(activity, "mReaderView"), "mAnnotPopupMenu");
        menu.performItemClick(null, 1, 1);
        assertEquals(1, notes(view).size());
        assertTrue(view.getDocument().isModified());
    }

    private static boolean shows(AlertDialog dialog, String text) {
        return views(dialog.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(view -> text.equals(view.getText().toString()));
    }

    private static <T extends android.view.View> java.util.List<T> views(android.view.View root, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((android.view.ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
