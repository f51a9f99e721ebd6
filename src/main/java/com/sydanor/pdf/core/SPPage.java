/*
 * Represents one page by its index in the document open under nativeDoc and reads the PDPage again
 * on every call, so only search results are held here. Annotations are added by appending to the
 * page's annotation list and are wrapped as SPAnnotation together with the page index. Text search
 * has two stages: searchFirst collects every hit rectangle, then each searchNext advances a cursor
 * that searchResultRect reads. free and every new searchFirst reset both.
 */
package com.sydanor.pdf.core;

import com.sydanor.pdf.engine.SPEngine;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.tom_roush.pdfbox.text.TextPosition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One page: its size, its annotations and text search on it.
 */
public class SPPage {

    private final long nativeDoc;
    private final int index;
    /**
     * Hit rectangles of the last search; hit is the cursor into them, -1 before the first
     * searchNext.
     */
    private List<SPRect> hits = new ArrayList<>();
    private int hit = -1;

    SPPage(long nativeDoc, int index) {
        this.nativeDoc = nativeDoc;
        this.index = index;
    }

    PDPage page() {
        return SPEngine.document(nativeDoc).getPage(index);
    }

    /** Drops what was worked out for the page (search hits); the page reads itself again when asked. */
    public void free() {
        hits = new ArrayList<>();
        hit = -1;
    }

    public int getRotation() {
        return page().getRotation();
    }

    public float getWidth() {
        return page().getMediaBox().getWidth();
    }

    private SPAnnotation add(PDAnnotation annotation) {
        try {
            // setAnnotations writes the list back, so the change reaches the page's Annots entry
            // whatever list getAnnotations handed out.
            List<PDAnnotation> annotations = page().getAnnotations();
            // The annotation gets its page reference, which getWidget and SPField.getPageIndex
            // rely on.
            annotation.setPage(page());
            annotations.add(annotation);
            page().setAnnotations(annotations);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        SPEngine.modified(nativeDoc);
        return new SPAnnotation(nativeDoc, index, annotation);
    }

    public SPAnnotation addAnnotation(SPAnnotSubtype subtype) {
        COSDictionary dictionary = new COSDictionary();
        dictionary.setItem(COSName.TYPE, COSName.ANNOT);
        // createAnnotation picks the annotation class from this subtype name.
        dictionary.setName(COSName.SUBTYPE, subtype.pdfName);
        try {
            return add(PDAnnotation.createAnnotation(dictionary));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new widget of the field on this page. */
    public SPAnnotation addField(SPField field) {
        PDAnnotationWidget widget = new PDAnnotationWidget();
        // Linked to the field before it is placed, so a look left by SPField.clone moves onto this
        // widget.
        field.addWidget(widget);
        return add(widget);
    }

    /** The widget of the field on this page, or null. */
    public SPAnnotation getWidget(SPField field) {
        for (PDAnnotationWidget widget : field.widgets()) {
            // A widget without a page reference never matches.
            if (page().equals(widget.getPage())) {
                return new SPAnnotation(nativeDoc, index, widget);
            }
        }
        return null;
    }

    /** The annotations of the page, last drawn first. */
    public List<SPAnnotation> getAnnotations() {
        List<SPAnnotation> annotations = new ArrayList<>();
        try {
            for (PDAnnotation annotation : page().getAnnotations()) {
                // Inserting at 0 reverses the page's order, so the annotation drawn last, the
                // topmost one, comes first.
                annotations.add(0, new SPAnnotation(nativeDoc, index, annotation));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return annotations;
    }

    /** Finds every place of the text on the page; searchNext then steps through them. */
    public void searchFirst(String text, boolean caseSensitive, boolean wholeWord) {
        free();
        List<TextPosition> chars = new ArrayList<>();
        try {
            PDFTextStripper stripper = new PDFTextStripper() {
                @Override
                protected void writeString(String string, List<TextPosition> positions) {
                    // Each run of text is followed by a null marker, which becomes a newline
                    // below, so runs never join into one match and every index of content points
                    // at the same element of chars.
                    chars.addAll(positions);
                    chars.add(null);
                }
            };
            stripper.setSortByPosition(true);
            // Stripper pages count from 1.
            stripper.setStartPage(index + 1);
            stripper.setEndPage(index + 1);
            stripper.getText(SPEngine.document(nativeDoc));
        } catch (IOException e) {
            // A read error ends the search with no hits, since free has already cleared them.
            return;
        }
        StringBuilder content = new StringBuilder();
        for (TextPosition c : chars) {
            // One character per position, even when a position carries several, keeps the indexes
            // of content and chars aligned.
            content.append(c == null ? "\n" : c.getUnicode().substring(0, 1));
        }
        String page = caseSensitive ? content.toString() : content.toString().toLowerCase();
        String wanted = caseSensitive ? text : text.toLowerCase();
        float height = page().getMediaBox().getHeight();
        // Matches may overlap because the next search starts one place after the last start; an
        // empty search text gives no hits.
        for (int at = page.indexOf(wanted); at >= 0 && !wanted.isEmpty(); at = page.indexOf(wanted, at + 1)) {
            int end = at + wanted.length();
            // Whole-word mode skips a match that has a letter or digit right before it or right
            // after it.
            if (wholeWord && (at > 0 && Character.isLetterOrDigit(page.charAt(at - 1))
                    || end < page.length() && Character.isLetterOrDigit(page.charAt(end)))) {
                continue;
            }
            TextPosition first = chars.get(at);
            TextPosition last = chars.get(end - 1);
            // A match that begins or ends on a run marker has no position to measure and is
            // skipped.
            if (first == null || last == null) {
                continue;
            }
            // YDirAdj counts down from the top, so height minus it is the baseline in PDF's upward
            // coordinates; e.g. a page 792 high, a baseline at 100 and a glyph height of 10 give
            // lly 692 and ury 702.
            float top = height - first.getYDirAdj() + first.getHeightDir();
            hits.add(new SPRect(first.getXDirAdj(), height - first.getYDirAdj(),
                    last.getXDirAdj() + last.getWidthDirAdj(), top));
        }
    }

    public boolean searchNext() {
        // Returns false once the cursor is on the last hit and leaves it there; the first call
        // moves it from -1 to 0.
        if (hit + 1 >= hits.size()) {
            return false;
        }
        hit++;
        return true;
    }

    public SPRect searchResultRect() {
        // Valid only after searchNext has returned true.
        return hits.get(hit);
    }
}
