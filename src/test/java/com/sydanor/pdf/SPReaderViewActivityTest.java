/*
 * Drives the reader activity under Robolectric with PDFs built by Pdfs, covering opening,
 * passwords, damaged files, search, bookmarks, notes, form fields, handwriting, shapes and
 * signatures. Each test opens a file through an ACTION_VIEW intent, reaches private views such as
 * mView and the reader's overlays by reflection, feeds synthetic touch events, and idles the main
 * looper so posted work runs before checking. Results are checked either on the reader's document
 * model or by loading the saved file again with PDFBox. Dialogs are found as the latest one shown
 * and matched by any text in their view tree, and a static clock keeps taps far apart in time.
 */
package com.sydanor.pdf;

import static org.junit.Assert.assertArrayEquals;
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
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;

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

/**
 * Native graphics mode makes Bitmap and Canvas really draw, which the pixel checks in the undo
 * test rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SPReaderViewActivityTest {

    /**
     * setup carries the activity through create, start and resume; idling the main looper then
     * runs what the reader posted. The activity is returned even when loading failed, and then
     * mView is null.
     */
    private static SPReaderViewActivity open(File file) {
        SPReaderViewActivity activity = Robolectric.buildActivity(SPReaderViewActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * mView is read by reflection on the activity class; it stays null while a password is asked
     * for or after a load error.
     */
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
        // Three page texts give three pages, and the reader starts on page index 0.
        assertEquals(3, view.getDocument().getPages().getCount());
        assertEquals(0, view.getCurrentPage());
        // Rendering page 0 into a 100x100 area at the view's zoom must yield a bitmap.
        assertNotNull(view.getDocument().renderPageToBitmap(0, view.getZoom(), new android.graphics.Rect(0, 0, 100, 100)));
    }

    /**
     * Returns the most recently shown dialog, or null when none was shown; the cast expects an
     * AlertDialog.
     */
    private static AlertDialog shownDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aProtectedDocumentAsksForItsPassword() throws Exception {
        SPReaderViewActivity activity = open(Pdfs.make("locked.pdf", "s3cret", "secret page"));
        // While the password is asked for, no view exists yet.
        assertNull(view(activity));
        AlertDialog ask = shownDialog();
        ((EditText) views(ask.getWindow().getDecorView(), EditText.class).get(0)).setText("wrong");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A wrong password brings an error dialog, and pressing its button brings the prompt back
        // as the latest dialog.
        AlertDialog error = shownDialog();
        assertTrue(shows(error, "密码错误"));
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog again = shownDialog();
        ((EditText) views(again.getWindow().getDecorView(), EditText.class).get(0)).setText("s3cret");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After the right password the one-page document is opened in the view.
        assertEquals(1, view(activity).getDocument().getPages().getCount());
    }

    @Test
    public void aDamagedFileIsReported() throws Exception {
        File damaged = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "damaged.pdf");
        // The bytes begin with a PDF header but hold no document, so loading fails, the error
        // dialog is shown, and its button finishes the activity.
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
    public void aFileCutShortIsReportedAsDamaged() throws Exception {
        File whole = Pdfs.make("cut.pdf", null, "one", "two");
        byte[] bytes = java.nio.file.Files.readAllBytes(whole.toPath());
        // ISO_8859_1 maps each byte to one char, so an index into the string is the same offset
        // into the bytes.
        String text = new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
        // The last occurrence of xref lies inside the startxref keyword near the end, so the copy
        // keeps everything before it and drops the tail that gives the cross-reference offset and
        // the end-of-file marker.
        java.nio.file.Files.write(whole.toPath(), java.util.Arrays.copyOf(bytes, text.lastIndexOf("xref")));
        assertNull(view(open(whole)));
        assertTrue(shows(shownDialog(), "文件已损坏，无法打开"));
    }

    @Test
    public void searchFindsTheWordsPlaces() throws Exception {
        SPView view = view(open(Pdfs.make("search.pdf", null, "alpha beta", "beta gamma", "delta")));
        // beta occurs on pages 0 and 1, so two hits are found and the first becomes the current
        // rectangle.
        assertEquals(2, view.searchText("beta").size());
        assertEquals(view.mSearchTextRect.get(0), view.mCurrRect);
        view.searchTextNext();
        assertEquals(view.mSearchTextRect.get(1), view.mCurrRect);
        // The second hit is on page 1, so its top lies below the top of page 1's bounds.
        assertTrue(view.mCurrRect.top > view.getPageViewBounds(1).top);
        // A word with no match gives null, not an empty list.
        assertNull(view.searchText("omega"));
    }

    @Test
    public void theCurrentHitShowsBelowTheSearchBar() throws Exception {
        // The first page holds Plum with a capital letter and the second page plum; the first hit
        // must become the current one.
        SPReaderViewActivity activity = open(Pdfs.make("plums.pdf", null, "Plum crates: 40 on berth 14", "plum"));
        SPView view = view(activity);
        clickButton(activity, "searchButton");
        // The search box is the first SearchView in the tree once the search button has been
        // pressed.
        android.widget.SearchView search = views(activity.getWindow().getDecorView(), android.widget.SearchView.class).get(0);
        search.setQuery("plum", true);
        ShadowLooper.idleMainLooper();
        assertEquals(view.mSearchTextRect.get(0), view.mCurrRect);
        int[] bar = new int[2];
        ((android.view.View) search.getParent()).getLocationInWindow(bar);
        int[] page = new int[2];
        view.getLocationInWindow(page);
        // The hit's top in window coordinates is the view's window y plus the rectangle's top
        // minus the scroll; it must lie at or below the bottom edge of the search bar's parent, so
        // the bar does not cover it.
        assertTrue(page[1] + view.mCurrRect.top - view.getScrollY() >= bar[1] + ((android.view.View) search.getParent()).getHeight());
    }

    @Test
    public void theBookmarksAreListedAndLeadToTheirPage() throws Exception {
        SPReaderViewActivity activity = open(Pdfs.make("marks.pdf", null, "Intro", "Body", "End"));
        SPView view = view(activity);
        activity.findViewById(SPResource.getIdByName(activity, "id", "bookMarkBtn")).performClick();
        // Only the list whose parent is the bookmark view is taken, because the window's tree may
        // hold other list views.
        android.widget.ListView marks = views(activity.getWindow().getDecorView(), android.widget.ListView.class).stream()
                .filter(list -> list.getParent() instanceof SPBookMarkView).findFirst().get();
        assertEquals(3, marks.getAdapter().getCount());
        // The adapter lists the outline titles in page order, so item 1 is Body.
        assertEquals("Body", marks.getAdapter().getItem(1));
        // Position 2 is End, and clicking it moves the view to page index 2.
        marks.performItemClick(null, 2, 2);
        assertEquals(2, view.getCurrentPage());
    }

    /**
     * Event time in milliseconds, shared by every test in the class and never reset; tap advances
     * it by 5000 before each tap.
     */
    private static long clock = 10_000;

    private static void touch(android.view.View view, int action, float x, float y) {
        // The event's down time is the clock and its event time 10 ms later; the same clock values
        // serve for each event of one gesture.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(clock, clock + 10, action, x, y, 0));
    }

    /** A tap on the view, well apart in time from the last one. */
    private static void tap(android.view.View view, float x, float y) {
        // Moving the clock by 5 seconds keeps two taps from being read as a double tap.
        clock += 5000;
        touch(view, android.view.MotionEvent.ACTION_DOWN, x, y);
        touch(view, android.view.MotionEvent.ACTION_UP, x, y);
        // Idling after the up event runs whatever the tap posted, such as showing an editor or a
        // menu.
        ShadowLooper.idleMainLooper();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass is not found and NoSuchFieldException is thrown.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Reads page 0's annotations from the reader's document model.
     */
    private static java.util.List<com.sydanor.pdf.core.SPAnnotation> notes(SPView view) {
        return view.getDocument().getPages().getPage(0).getAnnotations();
    }

    /** Adds a note of the kind the button makes where the page is tapped. */
    private static void addNote(SPReaderViewActivity activity, String button, float x, float y, String text) throws Exception {
        // The button picks the note kind, the tap places it, and the text goes into editContent
        // before saveBtn stores it.
        activity.findViewById(SPResource.getIdByName(activity, "id", button)).performClick();
        tap(view(activity), x, y);
        ((EditText) activity.findViewById(SPResource.getIdByName(activity, "id", "editContent"))).setText(text);
        activity.findViewById(SPResource.getIdByName(activity, "id", "saveBtn")).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void notesAreAddedMovedAndDeleted() throws Exception {
        File file = Pdfs.make("notes.pdf", null, "page");
        SPReaderViewActivity activity = open(file);
        SPView view = view(activity);
        addNote(activity, "textAnnot", 100, 150, "a note");
        // The font colour is stored as blue before the free text is made, so the saved appearance
        // must set the fill colour 0 0 1 rg.
        activity.getSharedPreferences("com.sydanor.pdf", 0).edit().putInt("FontColor", android.graphics.Color.BLUE).commit();
        addNote(activity, "freetextAnnot", 200, 300, "free text");
        java.util.List<com.sydanor.pdf.core.SPAnnotation> notes = notes(view);
        assertEquals(2, notes.size());
        // The page's list holds the later free text at index 0 and the first note at index 1.
        assertEquals(com.sydanor.pdf.core.SPAnnotSubtype.SP_ANNOT_FREE_TEXT.ordinal(), notes.get(0).getType());
        assertEquals("free text", notes.get(0).getContents());

        // the free text shows its text in its colour, unfilled, in a box that holds it
        view.getDocument().save();
        try (PDDocument saved = PDDocument.load(file)) {
            PDAnnotation freeText = saved.getPage(0).getAnnotations().stream()
                    .filter(annotation -> "FreeText".equals(annotation.getSubtype())).findFirst().get();
            // No C entry means the free text has no fill colour.
            assertNull(freeText.getCOSObject().getDictionaryObject(COSName.C));
            assertTrue(freeText.getRectangle().getWidth() > 40 && freeText.getRectangle().getHeight() > 12);
            String look = appearance(freeText);
            // The look must show the word text as its own string, so "(text) Tj" passes only when
            // the words are written separately; the look is also the failure message.
            assertTrue(look, look.contains("(text) Tj") && look.contains("0 0 1 rg"));
        }
        com.sydanor.pdf.core.SPAnnotation note = notes.get(1);
        assertEquals(com.sydanor.pdf.core.SPAnnotSubtype.SP_ANNOT_TEXT.ordinal(), note.getType());
        assertEquals("a note", note.getContents());

        // a tap on the note lets it be dragged
        float startX = note.getRect().llx;
        // A tap where the note was placed selects it and shows the mMoveAnnot overlay that takes
        // the drag.
        tap(view, 100, 150);
        android.view.View overlay = (android.view.View) field(field(activity, "mReaderView"), "mMoveAnnot");
        touch(overlay, android.view.MotionEvent.ACTION_DOWN, 100, 150);
        touch(overlay, android.view.MotionEvent.ACTION_MOVE, 160, 200);
        touch(overlay, android.view.MotionEvent.ACTION_UP, 160, 200);
        // The drag moves 60 pixels right, so the note's left edge moves 60 / zoom units in user
        // space within 1; at zoom 1.5 that is 40 units.
        assertEquals(60 / view.getZoom(), notes(view).get(1).getRect().llx - startX, 1);

        // and its menu deletes it
        tap(view, 160, 200);
        android.widget.ListView menu = (android.widget.ListView) field(field(activity, "mReaderView"), "mAnnotPopupMenu");
        menu.performItemClick(null, 1, 1);
        assertEquals(1, notes(view).size());
        assertTrue(view.getDocument().isModified());
    }

    /** The view point of a user-space point of the first page. */
    private static float[] onScreen(SPView view, float x, float y) {
        // coordinateUserToView turns the point in place into the view's content coordinates, and
        // subtracting the scroll gives where it is within the view, which is what touch events
        // need.
        float[] point = {x, y};
        view.coordinateUserToView(0, point);
        point[0] -= view.getScrollX();
        point[1] -= view.getScrollY();
        return point;
    }

    @Test
    public void formFieldsAreFilledAndSaved() throws Exception {
        File file = Pdfs.makeForm("form.pdf");
        SPReaderViewActivity activity = open(file);
        SPView view = view(activity);
        // User point (100,612) lies inside the text field, which spans x 72 to 272 and y 600 to
        // 624.
        float[] text = onScreen(view, 100, 612);
        tap(view, text[0], text[1]);
        EditText edit = activity.findViewById(SPResource.getIdByName(activity, "id", "fieldFormEdit"));
        edit.setText("张三");
        // The focus-loss callback is called directly so the editor hands its text to the field.
        edit.getOnFocusChangeListener().onFocusChange(edit, false);
        // User point (82,560) is the centre of the 20x20 box at (72,550), and tapping it checks
        // the box.
        float[] box = onScreen(view, 82, 560);
        tap(view, box[0], box[1]);

        // back first closes what the reader shows over the page, then asks to save
        for (int i = 0; i < 3 && shownDialog() == null; i++) {
            activity.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
        AlertDialog save = shownDialog();
        assertTrue(shows(save, "文档已修改，是否保存？"));
        // Confirming the save writes the file and finishes the activity, and the reloaded form
        // holds the name and the checked box.
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        try (com.tom_roush.pdfbox.pdmodel.PDDocument saved = com.tom_roush.pdfbox.pdmodel.PDDocument.load(file)) {
            com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm form = saved.getDocumentCatalog().getAcroForm();
            assertEquals("张三", form.getField("name").getValueAsString());
            assertTrue(((com.tom_roush.pdfbox.pdmodel.interactive.form.PDCheckBox) form.getField("agree")).isChecked());
        }
    }

    private static java.util.List<com.sydanor.pdf.core.SPAnnotation> annotations(SPView view) {
        return view.getDocument().getPages().getPage(0).getAnnotations();
    }

    @Test
    public void handwritingIsKeptAsAStamp() throws Exception {
        SPReaderViewActivity activity = open(Pdfs.make("write.pdf", null, "page"));
        SPView view = view(activity);
        // The handwriting pad appears after the write button is pressed; its stroke starts at
        // (100,200) and ends at (220,260).
        activity.findViewById(SPResource.getIdByName(activity, "id", "writeAnnot")).performClick();
        com.sydanor.pdf.handwriting.SPHandwritingView pad = views(activity.getWindow().getDecorView(),
                com.sydanor.pdf.handwriting.SPHandwritingView.class).get(0);
        touch(pad, android.view.MotionEvent.ACTION_DOWN, 100, 200);
        touch(pad, android.view.MotionEvent.ACTION_MOVE, 160, 240);
        touch(pad, android.view.MotionEvent.ACTION_UP, 220, 260);
        // Confirming turns the stroke into a stamp annotation on page 0.
        activity.findViewById(SPResource.getIdByName(activity, "id", "confirmBtn")).performClick();
        ShadowLooper.idleMainLooper();
        com.sydanor.pdf.core.SPAnnotation stamp = annotations(view).get(0);
        assertEquals(com.sydanor.pdf.core.SPAnnotSubtype.SP_ANNOT_STAMP.ordinal(), stamp.getType());
        // In user space y grows upward, so llx and ury are the stamp's upper-left corner; on
        // screen it must lie at or above and left of the stroke's start.
        float[] start = onScreen(view, stamp.getRect().llx, stamp.getRect().ury);
        assertTrue(start[0] <= 100 && start[1] <= 200);
    }

    /** Chooses the shape bar's pad of the button and drags on it from (x1,y1) over a bend to (x2,y2). */
    private static <T extends android.view.View> T drawShape(SPReaderViewActivity activity, String button, Class<T> padType,
            float x1, float y1, float x2, float y2) {
        // After the button is pressed, the last pad of the type in tree order is taken as the one
        // in use.
        activity.findViewById(SPResource.getIdByName(activity, "id", button)).performClick();
        java.util.List<T> pads = views(activity.getWindow().getDecorView(), padType);
        T pad = pads.get(pads.size() - 1);
        touch(pad, android.view.MotionEvent.ACTION_DOWN, x1, y1);
        // The drag bends through (x2, midpoint of y1 and y2); from (80,150) to (220,260) it passes
        // (220,205).
        touch(pad, android.view.MotionEvent.ACTION_MOVE, x2, (y1 + y2) / 2);
        touch(pad, android.view.MotionEvent.ACTION_MOVE, x2, y2);
        touch(pad, android.view.MotionEvent.ACTION_UP, x2, y2);
        return pad;
    }

    private static void clickButton(SPReaderViewActivity activity, String button) {
        activity.findViewById(SPResource.getIdByName(activity, "id", button)).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aLineDragIsOneLineThatUndoTakesAwayAndRedoBringsBack() throws Exception {
        SPReaderViewActivity activity = open(Pdfs.make("undo.pdf", null, "page"));
        clickButton(activity, "graphicAnnot");
        com.sydanor.pdf.graphicannotview.SPDrawLineView pad =
                drawShape(activity, "lineBtn", com.sydanor.pdf.graphicannotview.SPDrawLineView.class, 80, 150, 220, 260);
        // The line pad keeps only the drag's two ends, not the bend.
        assertEquals(java.util.Arrays.asList(new android.graphics.PointF(80, 150), new android.graphics.PointF(220, 260)), pad.getPoints());
        // the screen draws the pad after each; the pad moves the line back when it draws after redo
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas screen = new android.graphics.Canvas(shown);
        // Undo empties the points, and drawing onto a 400x400 bitmap follows as the screen would
        // after each step.
        pad.unDo();
        pad.draw(screen);
        assertTrue(pad.getPoints().isEmpty());
        // what undo took away stays away when the pad is drawn again
        shown.eraseColor(0);
        pad.draw(screen);
        // (150,205) is the midpoint of the segment from (80,150) to (220,260), so a transparent
        // pixel there means the undone line is not drawn again.
        assertEquals(0, shown.getPixel(150, 205));
        pad.reDo();
        pad.draw(screen);
        assertEquals(java.util.Arrays.asList(new android.graphics.PointF(80, 150), new android.graphics.PointF(220, 260)), pad.getPoints());

        // chosen again, the pad keeps its line; an undone rectangle leaves nothing either
        clickButton(activity, "lineBtn");
        drawShape(activity, "lineBtn", com.sydanor.pdf.graphicannotview.SPDrawLineView.class, 100, 300, 200, 380);
        assertEquals(1, views(activity.getWindow().getDecorView(), com.sydanor.pdf.graphicannotview.SPDrawLineView.class).size());
        // Choosing the line tool again reuses the same single pad, so a second line adds two more
        // points, four in all.
        assertEquals(4, pad.getPoints().size());
        android.view.View rect = drawShape(activity, "rectBtn", com.sydanor.pdf.graphicannotview.SPDrawRectView.class, 80, 150, 220, 260);
        ((com.sydanor.pdf.graphicannotview.SPDrawRectView) rect).unDo();
        rect.draw(screen);
        shown.eraseColor(0);
        rect.draw(screen);
        // x 80 is the left edge of the rectangle from (80,150) to (220,260), so (80,200) would be
        // on it if the undone rectangle were drawn again.
        assertEquals(0, shown.getPixel(80, 200));
    }

    @Test
    public void linesDrawnInOneGoAreKeptInOneLineAnnotationThatHoldsThemAll() throws Exception {
        File file = Pdfs.make("line.pdf", null, "page");
        SPReaderViewActivity activity = open(file);
        SPView view = view(activity);
        clickButton(activity, "graphicAnnot");
        drawShape(activity, "lineBtn", com.sydanor.pdf.graphicannotview.SPDrawLineView.class, 80, 150, 220, 260);
        com.sydanor.pdf.graphicannotview.SPDrawLineView pad = views(activity.getWindow().getDecorView(),
                com.sydanor.pdf.graphicannotview.SPDrawLineView.class).get(0);
        // A second line is drawn on the same pad with only down and up events, so both lines go
        // into one confirm.
        touch(pad, android.view.MotionEvent.ACTION_DOWN, 250, 300);
        touch(pad, android.view.MotionEvent.ACTION_UP, 300, 350);
        clickButton(activity, "confirmBtn");
        assertEquals(com.sydanor.pdf.core.SPAnnotSubtype.SP_ANNOT_LINE.ordinal(), annotations(view).get(0).getType());
        // Confirming makes one line annotation and removes the shape bar's views.
        assertTrue(views(activity.getWindow().getDecorView(), SPGraphicAnnotViews.class).isEmpty());

        // saved with its ends, a rect and a look that hold both lines
        view.getDocument().save();
        try (PDDocument saved = PDDocument.load(file)) {
            com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine line =
                    (com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine) saved.getPage(0).getAnnotations().get(0);
            float[] ends = line.getLine();
            assertEquals(80, onScreen(view, ends[0], ends[1])[0], 1);
            // The saved ends run from the first line's start at screen x 80 to the second line's
            // end at screen y 350, each within 1 pixel.
            assertEquals(350, onScreen(view, ends[2], ends[3])[1], 1);
            for (float[] end : new float[][]{{80, 150}, {220, 260}, {250, 300}, {300, 350}}) {
                android.graphics.PointF user = new android.graphics.PointF(end[0], end[1]);
                // Every drawn end, turned into user space, must lie inside both the annotation's
                // rectangle and its appearance's bounding box.
                view.coordinateViewToUser(0, user);
                assertTrue(line.getRectangle().contains(user.x, user.y));
                assertTrue(line.getNormalAppearanceStream().getBBox().contains(user.x, user.y));
            }
            String look = appearance(line);
            // The look strokes in red, and splitting on the stroke ending " l\nS\n" gives three
            // parts, so it strokes exactly two segments.
            assertTrue(look, look.contains("1.00 0.00 0.00 RG") && look.split(" l\nS\n").length == 3);
        }
    }

    @Test
    public void rectanglesAndOvalsAreKeptWithALineDrawnInTheSameGo() throws Exception {
        File file = Pdfs.make("shapes.pdf", null, "page");
        SPReaderViewActivity activity = open(file);
        SPView view = view(activity);
        clickButton(activity, "graphicAnnot");
        drawShape(activity, "rectBtn", com.sydanor.pdf.graphicannotview.SPDrawRectView.class, 80, 150, 220, 260);
        // The circle tool also draws on a rectangle pad, the last one in the tree.
        drawShape(activity, "circleBtn", com.sydanor.pdf.graphicannotview.SPDrawRectView.class, 100, 300, 200, 380);
        drawShape(activity, "lineBtn", com.sydanor.pdf.graphicannotview.SPDrawLineView.class, 40, 380, 250, 400);
        clickButton(activity, "confirmBtn");
        // Three shapes drawn before one confirm give three annotations on page 0.
        assertEquals(3, annotations(view).size());
        assertTrue(view.getDocument().isModified());

        view.getDocument().save();
        try (PDDocument saved = PDDocument.load(file)) {
            java.util.Map<String, PDAnnotation> kept = new java.util.HashMap<>();
            for (PDAnnotation annotation : saved.getPage(0).getAnnotations()) {
                // Keyed by subtype, so the set check below needs exactly the subtypes Square,
                // Circle and Line among the saved annotations.
                kept.put(annotation.getSubtype(), annotation);
            }
            assertEquals(java.util.Set.of("Square", "Circle", "Line"), kept.keySet());
            float[][] drawn = {{80, 150, 220, 260}, {100, 300, 200, 380}};
            String[] shapes = {"Square", "Circle"};
            for (int i = 0; i < 2; i++) {
                PDAnnotation shape = kept.get(shapes[i]);
                float[] lowerLeft = onScreen(view, shape.getRectangle().getLowerLeftX(), shape.getRectangle().getLowerLeftY());
                float[] upperRight = onScreen(view, shape.getRectangle().getUpperRightX(), shape.getRectangle().getUpperRightY());
                // PDF y grows upward and screen y downward, so the drawn left, top, right, bottom
                // pair with lower-left x, upper-right y, upper-right x and lower-left y on screen,
                // within 3 pixels.
                assertArrayEquals(drawn[i], new float[]{lowerLeft[0], upperRight[1], upperRight[0], lowerLeft[1]}, 3);
                assertArrayEquals(new float[]{1, 0, 0}, shape.getColor().getComponents(), 0);
                assertTrue(appearance(shape).contains("RG"));
            }
            assertTrue(appearance(kept.get("Square")).contains(" re"));
            // The square's look uses the PDF rectangle operator re and the circle's the curve
            // operator c.
            assertTrue(appearance(kept.get("Circle")).contains(" c"));
        }
    }

    @Test
    public void aSignatureMadeWithTheBundledCertificateVerifies() throws Exception {
        File file = Pdfs.make("sign.pdf", null, "contract");
        SPReaderViewActivity activity = open(file);
        SPView view = view(activity);
        signArea(activity, 60, 100, 200, 180);
        com.sydanor.pdf.core.SPField signed = view.getDocument().getFields().getRootField();
        assertNotNull(signed.getSignature());
        assertEquals("adbe.pkcs7.detached", signed.getSignature().getSubFilter());
        // The test expects signVerify on the signed file to return 1 and the document's verify
        // result to be 0.
        assertEquals(1, signed.getSignature().signVerify(file.getPath()));
        assertEquals(0, view.getDocument().getVerifyResult());
        try (PDDocument saved = PDDocument.load(file)) {
            // The saved file holds one signature field.
            assertEquals(1, saved.getSignatureFields().size());
        }

        // tapping the signed field shows the check
        assertTrue(shows(checkOf(view, signed), "签名有效"));
    }

    /** The viewer's check that a tap on the signed field shows. */
    private static AlertDialog checkOf(SPView view, com.sydanor.pdf.core.SPField signed) {
        // The tap goes to the middle of the field's rectangle, turned from user space into view
        // coordinates.
        com.sydanor.pdf.core.SPRect rect = signed.getRect();
        float[] middle = onScreen(view, (rect.llx + rect.urx) / 2, (rect.lly + rect.ury) / 2);
        tap(view, middle[0], middle[1]);
        // The check appears after the tap, so the test waits until the latest dialog shows the
        // signer line.
        com.fentador.qcdzhapp.Await.until(() -> shownDialog() != null && shows(shownDialog(), "签名人：PDF签名测试"));
        return shownDialog();
    }

    /** Marks the area for a signature field and confirms signing it with the bundled certificate. */
    private static void signArea(SPReaderViewActivity activity, float left, float top, float right, float bottom) throws Exception {
        // The sign button shows the mAddSignView overlay, where a drag from (left,top) to
        // (right,bottom) in view pixels marks the field.
        activity.findViewById(SPResource.getIdByName(activity, "id", "signButton")).performClick();
        android.view.View area = (android.view.View) field(field(activity, "mReaderView"), "mAddSignView");
        touch(area, android.view.MotionEvent.ACTION_DOWN, left, top);
        touch(area, android.view.MotionEvent.ACTION_MOVE, right, bottom);
        touch(area, android.view.MotionEvent.ACTION_UP, right, bottom);
        SPSignDocViews confirm = views(activity.getWindow().getDecorView(), SPSignDocViews.class).get(0);
        // The confirm button is picked out of SPSignDocViews by its label.
        views(confirm, android.widget.Button.class).stream().filter(b -> "确定".contentEquals(b.getText())).findFirst().get().performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aSecondSignatureLeavesTheFirstValid() throws Exception {
        File file = Pdfs.make("twice.pdf", null, "contract");
        SPReaderViewActivity activity = open(file);
        SPView view = view(activity);
        signArea(activity, 60, 100, 200, 180);
        long firstLength = file.length();
        signArea(activity, 60, 250, 200, 330);
        // The second signing leaves the file longer than it was after the first.
        assertTrue(file.length() > firstLength);
        com.sydanor.pdf.core.SPField first = view.getDocument().getFields().getRootField();
        com.sydanor.pdf.core.SPField second = first.getNext();
        // Both fields are verified against the final file, the first being the root field and the
        // second its next.
        assertEquals(1, first.getSignature().signVerify(file.getPath()));
        assertEquals(1, second.getSignature().signVerify(file.getPath()));

        // the viewer's check of the first reports it valid
        assertTrue(shows(checkOf(view, first), "签名有效"));
    }

    @Test
    public void aContentLinkOpensItsOwnDocument() throws Exception {
        // An earlier one-page document is opened first, so the new activity showing two pages
        // proves it loaded the content URI's own document.
        open(Pdfs.make("earlier.pdf", null, "one"));
        Uri content = Uri.parse("content://documents/contract.pdf");
        // Robolectric's content resolver shadow serves the registered stream for that URI.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(content, new java.io.FileInputStream(Pdfs.make("contract.pdf", null, "one", "two")));
        SPReaderViewActivity activity = Robolectric.buildActivity(SPReaderViewActivity.class,
                new Intent(Intent.ACTION_VIEW, content)).setup().get();
        assertEquals(2, view(activity).getDocument().getPages().getCount());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xhdpi")
    public void theFieldEditCoversItsFieldWhateverTheLastPageAndSizesItsTextInPixels() throws Exception {
        File file = Pdfs.makeForm("turned.pdf");
        try (PDDocument document = PDDocument.load(file)) {
            com.tom_roush.pdfbox.pdmodel.PDPage turned = new com.tom_roush.pdfbox.pdmodel.PDPage();
            turned.setRotation(90);
            document.addPage(turned);
            document.save(file);
        }
        SPReaderViewActivity activity = open(file);
        SPView view = view(activity);
        float[] text = onScreen(view, 100, 612);
        tap(view, text[0], text[1]);
        EditText edit = activity.findViewById(SPResource.getIdByName(activity, "id", "fieldFormEdit"));
        // The editor covers the 200x24 field at the view's zoom within 2 pixels, unaffected by the
        // turned last page.
        assertEquals(200 * view.getZoom(), edit.getLayoutParams().width, 2);
        assertEquals(24 * view.getZoom(), edit.getLayoutParams().height, 2);
        edit.setText("张三");
        // getTextSize is in pixels, so the text size is bounded by 18 units at the zoom, not by a
        // density-scaled size.
        assertTrue(edit.getTextSize() <= 18 * view.getZoom());
    }

    @Test
    public void aComboBoxWithoutOptionsOpensAndAReopenedDocumentHasItsOwnFields() throws Exception {
        File file = Pdfs.make("choice.pdf", null, "page");
        try (PDDocument document = PDDocument.load(file)) {
            com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm form =
                    new com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm(document);
            document.getDocumentCatalog().setAcroForm(form);
            com.tom_roush.pdfbox.pdmodel.interactive.form.PDComboBox choice =
                    new com.tom_roush.pdfbox.pdmodel.interactive.form.PDComboBox(form);
            choice.setPartialName("choice");
            Pdfs.place(document.getPage(0), choice.getWidgets().get(0), new com.tom_roush.pdfbox.pdmodel.common.PDRectangle(72, 600, 200, 24));
            form.getFields().add(choice);
            document.save(file);
        }
        SPReaderViewActivity activity = open(file);
        SPView view = view(activity);
        com.sydanor.pdf.core.SPField choice = view.getDocument().getFields().getRootField();
        // The combo box has no options, so its content array is empty, and building its view with
        // that array must not throw.
        assertEquals(0, choice.getComboxContent().length);
        new com.sydanor.pdf.combobox.SPFieldComboBoxView(activity, view, view.getDocument(), choice);

        com.sydanor.pdf.core.SPDocument document = view.getDocument();
        document.close();
        // After close and open of another file, the root field is that file's name field, not the
        // earlier combo box.
        document.open(Pdfs.makeForm("reopened.pdf").getPath());
        assertEquals("name", document.getFields().getRootField().getName());
    }

    @Test
    public void anSm2SignatureIsWrittenAsDerWhateverItsTopBits() throws Exception {
        File file = Pdfs.make("sm2.pdf", null, "contract");
        SPReaderViewActivity activity = open(file);
        SPReaderViews reader = (SPReaderViews) field(activity, "mReaderView");
        // The digest call returns JSON whose fieldname entry names the field that signDocument
        // then fills.
        String digest = reader.getDocumentDigest(look().getPath(), new byte[]{1, 2, 3}, "张三", 0, new float[]{60, 100, 200, 160});
        byte[] raw = new byte[64];
        // Every byte is 0x9A, so each 32-byte half has its top bit set.
        java.util.Arrays.fill(raw, (byte) 0x9A);
        reader.signDocument(new org.json.JSONObject(digest).getString("fieldname"), raw);
        try (PDDocument signed = PDDocument.load(file)) {
            byte[] contents = signed.getLastSignatureDictionary().getContents(java.nio.file.Files.readAllBytes(file.toPath()));
            org.bouncycastle.asn1.ASN1Sequence pair = (org.bouncycastle.asn1.ASN1Sequence)
                    new org.bouncycastle.asn1.ASN1InputStream(contents).readObject();
            for (int i = 0; i < 2; i++) {
                // Each half must come back as the positive integer it encodes; with its top bit
                // set, DER needs a leading zero byte, so the integer takes 33 bytes.
                assertEquals(new java.math.BigInteger(1, java.util.Arrays.copyOfRange(raw, 32 * i, 32 * i + 32)),
                        org.bouncycastle.asn1.ASN1Integer.getInstance(pair.getObjectAt(i)).getValue());
            }
        }
    }

    @Test
    public void aDigitalSignatureNamesItsSignerAndDigestsOnlyWhatItSigned() throws Exception {
        File file = Pdfs.make("digital.pdf", null, "contract");
        File pfx = new File(file.getParent(), "sign.pfx");
        // The certificate asset is copied into the cache directory because the signer takes a file
        // path.
        try (java.io.InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getAssets().open("pdfsign.pfx")) {
            java.nio.file.Files.copy(in, pfx.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        com.sydanor.pdf.core.SPDigitalSignature signer = new com.sydanor.pdf.core.SPDigitalSignature();
        signer.mPdfPath = file.getPath();
        signer.mCertPath = pfx.getPath();
        signer.mCertPassword = "123456";
        signer.mSignAPPath = look().getPath();
        signer.mSignRect = new float[]{60, 100, 200, 160};
        byte[][] digest = new byte[1][];
        signer.setOnSignCallback((made, range) -> digest[0] = made);
        // no save path: the document itself is signed
        signer.signDocument();
        // The callback receives the digest of a successful signing.
        assertNotNull(digest[0]);
        try (PDDocument signed = PDDocument.load(file)) {
            // The signature's name holds the signer's name from the certificate.
            assertTrue(signed.getLastSignatureDictionary().getName().contains("PDF签名测试"));
        }
        // a signing that fails hands on no digest
        signer.mCertPassword = "wrong";
        signer.signDocument();
        // digest[0] still holds the first digest unless the callback runs again, so this passes
        // only when the failed signing calls back with null.
        assertNull(digest[0]);
    }

    /** A signature's look: a small picture. */
    private static File look() throws Exception {
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "look.png");
        // A 60x30 red bitmap saved as PNG serves as the signature picture.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(60, 30, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String appearance(PDAnnotation annotation) throws Exception {
        // The content stream bytes are decoded with the default charset, which keeps the ASCII
        // operators the tests look for.
        return new String(annotation.getNormalAppearanceStream().getContentStream().toByteArray());
    }

    private static boolean shows(AlertDialog dialog, String text) {
        // Every TextView in the dialog's tree counts, so messages, titles and button labels can
        // all match.
        return views(dialog.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(view -> view.getText().toString().contains(text));
    }

    /**
     * Walks the tree depth first, adding the root before its children in index order, so index 0
     * is the first match in tree order and the last index the last.
     */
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
