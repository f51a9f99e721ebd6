/*
 * Shows a document's pages one under the other with a fixed gap, scaled so the widest page fills
 * the view's width. A gesture detector and a fling scroller scroll them vertically only. Page
 * bitmaps are rendered on demand while drawing and are cached per page until the zoom changes or
 * refresh drops one. Conversion methods move points between a page's user space, where y grows
 * upward, and the view, where y grows downward, using each page's media box and its laid-out
 * bounds. Search hits and unsigned signature fields are kept as content-space rectangles and drawn
 * over the pages. Until showDocument runs, the page list is empty and no page is shown.
 */
package com.sydanor.pdf.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.sydanor.pdf.core.SPAnnotation;
import com.sydanor.pdf.core.SPBoxEnum;
import com.sydanor.pdf.core.SPDocument;
import com.sydanor.pdf.core.SPField;
import com.sydanor.pdf.core.SPFields;
import com.sydanor.pdf.core.SPPage;
import com.sydanor.pdf.core.SPRect;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a document one under the other, as wide as the view, scrolled by dragging and
 * flinging. Positions come in three kinds: PDF user space of a page, content space (the whole
 * column of pages) and view space (content less the scroll).
 */
public class SPView extends View {

    /**
     * Content-space pixels between pages, not scaled by zoom; getCurrentPage counts each gap with
     * the page above it.
     */
    private static final int GAP = 8;

    /** Search hits in content space, and the current one. */
    public List<RectF> mSearchTextRect = new ArrayList<>();
    public RectF mCurrRect;

    private final SPDocument document;
    /**
     * Page bitmaps keyed by page index, each rendered at the zoom in force when it was drawn;
     * emptied when layoutPages finds a new zoom.
     */
    private final SparseArray<Bitmap> renders = new SparseArray<>();
    /**
     * Per page, content-space outlines of signature fields that have no signature, filled by
     * refreshUnsignedRect at the zoom in force when it is called.
     */
    private final SparseArray<List<RectF>> unsigned = new SparseArray<>();
    /**
     * Page index of each search hit, parallel to mSearchTextRect.
     */
    private final List<Integer> searchPages = new ArrayList<>();
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private final Paint hitPaint = new Paint();
    private final Paint unsignedPaint = new Paint();
    private SPRect[] pages = new SPRect[0];
    private float zoom = 1;

    public SPView(Context context, SPDocument document) {
        super(context);
        this.document = document;
        scroller = new OverScroller(context);
        hitPaint.setColor(Color.argb(90, 255, 200, 0));
        unsignedPaint.setColor(Color.RED);
        unsignedPaint.setStyle(Paint.Style.STROKE);
        unsignedPaint.setStrokeWidth(3);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch halts any running fling; returning true lets the detector go on to
                // report scroll and fling for this gesture.
                stopVelocity();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the finger's travel since the last event; they are added to the
                // scroll and clamped, so x ends at 0 and y stays within 0..maxY.
                scrollTo(clampX(getScrollX() + (int) dx), clampY(getScrollY() + (int) dy));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Velocities are negated because dragging down must lower the scroll offset;
                // computeScroll then advances the fling on each animation frame.
                scroller.fling(getScrollX(), getScrollY(), (int) -vx, (int) -vy, 0, maxX(), 0, maxY());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public SPDocument getDocument() {
        return document;
    }

    /** Reads the page sizes and lays the pages out for the view's width. */
    public void showDocument() {
        int count = document.getPages().getCount();
        pages = new SPRect[count];
        for (int i = 0; i < count; i++) {
            pages[i] = document.getPageBounds(i, SPBoxEnum.MEDIA);
        }
        layoutPages();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutPages();
    }

    private void layoutPages() {
        // Starting at 1 keeps the division finite when there are no pages or all widths are zero.
        // For example, a 1080-pixel-wide view with a widest page of 612 units gives a zoom of
        // about 1.76.
        float widest = 1;
        for (SPRect page : pages) {
            widest = Math.max(widest, page.width());
        }
        // Before the first layout the width is 0, so the zoom stays 1.
        float newZoom = getWidth() > 0 ? getWidth() / widest : 1;
        if (newZoom != zoom) {
            zoom = newZoom;
            // The cached bitmaps were rendered at the old zoom, so they are dropped.
            renders.clear();
        }
        invalidate();
    }

    public float getZoom() {
        return zoom;
    }

    public float getPageRealZoom(int page) {
        return zoom;
    }

    /** The page's place in content space. */
    public RectF getPageViewBounds(int page) {
        float top = 0;
        // Each earlier page adds its scaled height plus GAP: with 792-unit pages at zoom 1, page 2
        // starts at 2 × 800 = 1600.
        for (int i = 0; i < page; i++) {
            top += pages[i].height() * zoom + GAP;
        }
        // Narrower pages are centered; the widest page gets a left edge of 0.
        float left = (getWidth() - pages[page].width() * zoom) / 2;
        return new RectF(left, top, left + pages[page].width() * zoom, top + pages[page].height() * zoom);
    }

    private float contentHeight() {
        return pages.length == 0 ? 0 : getPageViewBounds(pages.length - 1).bottom;
    }

    private int maxX() {
        // Pages are at most as wide as the view, and the horizontal scroll limit is 0.
        return 0;
    }

    private int maxY() {
        return Math.max(0, (int) contentHeight() - getHeight());
    }

    private int clampX(int x) {
        return Math.max(0, Math.min(x, maxX()));
    }

    private int clampY(int y) {
        return Math.max(0, Math.min(y, maxY()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Runs during each draw; while a fling is active it moves the scroll and asks for another
        // frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    public void stopVelocity() {
        scroller.forceFinished(true);
    }

    public void goToPage(int page) {
        if (page >= 0 && page < pages.length) {
            stopVelocity();
            // Puts the page's top at the view's top, unless that would scroll past the end of the
            // content.
            scrollTo(0, clampY((int) getPageViewBounds(page).top));
        }
    }

    /** The page at the middle of the view. */
    public int getCurrentPage() {
        // Middle of the view in content space. The first page whose bottom plus the gap below it
        // reaches the middle wins; past the last page the last one is returned, and with no pages
        // 0.
        float middle = getScrollY() + getHeight() / 2f;
        for (int i = 0; i < pages.length; i++) {
            if (middle <= getPageViewBounds(i).bottom + GAP) {
                return i;
            }
        }
        return Math.max(0, pages.length - 1);
    }

    /** The page under a point of the view, or -1. */
    public int pageIndexFromPoint(float x, float y) {
        for (int i = 0; i < pages.length; i++) {
            // Adding the scroll turns the view point into content space; points in gaps or beside
            // narrower pages match no page.
            if (getPageViewBounds(i).contains(x + getScrollX(), y + getScrollY())) {
                return i;
            }
        }
        return -1;
    }

    public int pageIndexFromPoint(PointF point) {
        return pageIndexFromPoint(point.x, point.y);
    }

    /** User space of the page to content space, in place. */
    public void coordinateUserToView(int page, float[] point) {
        RectF bounds = getPageViewBounds(page);
        // The result is in content space, because the scroll is not subtracted. y flips because
        // user space grows upward while content space grows downward. Example: with llx 0, ury
        // 792, zoom 1.5 and bounds at (10, 100), user (100, 692) becomes (160, 250).
        point[0] = bounds.left + (point[0] - pages[page].llx) * zoom;
        point[1] = bounds.top + (pages[page].ury - point[1]) * zoom;
    }

    /** View space to user space of the page, in place. */
    public void coordinateViewToUser(int page, PointF point) {
        RectF bounds = getPageViewBounds(page);
        // The inverse of coordinateUserToView, applied after adding the scroll: with the bounds
        // above and scrollY 50, view (160, 200) gives user (100, 692).
        point.set(pages[page].llx + (point.x + getScrollX() - bounds.left) / zoom,
                pages[page].ury - (point.y + getScrollY() - bounds.top) / zoom);
    }

    /** A rectangle of view space to user space: top and bottom become the upper and lower y. */
    public void coordinateViewToUser(int page, RectF rect) {
        PointF topLeft = new PointF(rect.left, rect.top);
        PointF bottomRight = new PointF(rect.right, rect.bottom);
        coordinateViewToUser(page, topLeft);
        coordinateViewToUser(page, bottomRight);
        // The resulting top is larger than the bottom, since user y grows upward.
        rect.set(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
    }

    private RectF userToContent(int page, SPRect rect) {
        float[] lowerLeft = {rect.llx, rect.lly};
        float[] upperRight = {rect.urx, rect.ury};
        coordinateUserToView(page, lowerLeft);
        coordinateUserToView(page, upperRight);
        // The lower-left corner lands at the bottom-left in content space, so top comes from the
        // upper-right corner and bottom from the lower-left.
        return new RectF(lowerLeft[0], upperRight[1], upperRight[0], lowerLeft[1]);
    }

    /** The annotation under a point of the view, or null. */
    public SPAnnotation annotationOnTouch(PointF point) {
        int page = pageIndexFromPoint(point);
        if (page < 0) {
            return null;
        }
        PointF user = new PointF(point.x, point.y);
        coordinateViewToUser(page, user);
        SPPage pdfPage = document.getPages().getPage(page);
        for (SPAnnotation annotation : pdfPage.getAnnotations()) {
            SPRect rect = annotation.getRect();
            // Edges count as inside; the first annotation in the page's list that holds the point
            // is returned.
            if (user.x >= rect.llx && user.x <= rect.urx && user.y >= rect.lly && user.y <= rect.ury) {
                return annotation;
            }
        }
        return null;
    }

    /** Draws the page again from the document. */
    public void refresh(int page) {
        Bitmap old = renders.get(page);
        // Removing the bitmap makes onDraw render the page again; the old bitmap is recycled only
        // after it has left the cache.
        renders.remove(page);
        if (old != null) {
            old.recycle();
        }
        invalidate();
    }

    /** Reads again which signature fields of the page are still to be signed, to mark them. */
    public void refreshUnsignedRect(int page) {
        List<RectF> rects = new ArrayList<>();
        // Fields form a linked list walked through getNext from the root field.
        for (SPField field = document.getFields().getRootField(); field != null; field = field.getNext()) {
            if (field.getType() == SPFields.FieldType.SIGNATURE.ordinal() && field.getSignature() == null
                    && field.getPageIndex() == page) {
                rects.add(userToContent(page, field.getRect()));
            }
        }
        // Replaces the page's earlier marks; an empty list clears them.
        unsigned.put(page, rects);
        invalidate();
    }

    /** Finds the text on every page; null when it is nowhere. */
    public ArrayList<RectF> searchText(String text) {
        mSearchTextRect.clear();
        searchPages.clear();
        for (int i = 0; i < pages.length; i++) {
            SPPage page = document.getPages().getPage(i);
            // Every page is searched on each call. Each true searchNext adds one hit rectangle,
            // converted to content space at the current zoom.
            page.searchFirst(text, false, false);
            while (page.searchNext()) {
                mSearchTextRect.add(userToContent(i, page.searchResultRect()));
                searchPages.add(i);
            }
        }
        if (mSearchTextRect.isEmpty()) {
            mCurrRect = null;
            invalidate();
            return null;
        }
        showHit(0);
        // The caller gets a copy; the view keeps its own list.
        return new ArrayList<>(mSearchTextRect);
    }

    public void searchTextNext() {
        // The current hit is found by equality of its coordinates; at the last hit nothing moves.
        int at = mSearchTextRect.indexOf(mCurrRect);
        if (at >= 0 && at + 1 < mSearchTextRect.size()) {
            showHit(at + 1);
        }
    }

    public void searchTextPrevious() {
        int at = mSearchTextRect.indexOf(mCurrRect);
        if (at > 0) {
            showHit(at - 1);
        }
    }

    private void showHit(int index) {
        mCurrRect = mSearchTextRect.get(index);
        // The hit goes to the middle of the view, past the document's top if need be, so that the
        // search bar over the view's top never hides it.
        scrollTo(0, Math.min((int) (mCurrRect.centerY() - getHeight() / 2f), maxY()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < pages.length; i++) {
            RectF bounds = getPageViewBounds(i);
            // The canvas is already shifted by the scroll, so drawing happens in content space.
            // Pages wholly above or below the visible band are skipped and get no bitmap.
            if (bounds.bottom < getScrollY() || bounds.top > getScrollY() + getHeight()) {
                continue;
            }
            Bitmap render = renders.get(i);
            if (render == null) {
                // Rendered at the current zoom to the size of the page's bounds. A null result is
                // not drawn, and since the cache then yields null, the next draw tries again.
                render = document.renderPageToBitmap(i, zoom, new Rect(0, 0, (int) bounds.width(), (int) bounds.height()));
                renders.put(i, render);
            }
            if (render != null) {
                canvas.drawBitmap(render, bounds.left, bounds.top, null);
            }
            List<RectF> marks = unsigned.get(i);
            if (marks != null) {
                for (RectF mark : marks) {
                    canvas.drawRect(mark, unsignedPaint);
                }
            }
        }
        // Hits are drawn on every page; the current hit is then outlined with the red paint of the
        // unsigned marks.
        for (RectF hit : mSearchTextRect) {
            canvas.drawRect(hit, hitPaint);
        }
        if (mCurrRect != null) {
            canvas.drawRect(mCurrRect, unsignedPaint);
        }
    }
}
