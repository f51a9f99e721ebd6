/*
 * Flattens the document's outline tree into a list of entries in depth-first preorder, so each
 * item comes right before its children, and those come before its next sibling. getEntries starts
 * the walk at the outline's first top-level item with depth 0; add follows sibling links in a loop
 * and recurses into each first child with depth one greater.
 */
package com.sydanor.pdf.core;

import com.sydanor.pdf.engine.SPEngine;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The outline (bookmarks) of a document: each entry's title, depth and page.
 */
public class SPBookmark {

    /**
     * One outline item: level 0 for a top-level item, 1 for its children and so on; pageIndex
     * counts from zero, or is -1 when the item has no page.
     */
    public static class Entry {
        public final String title;
        public final int level;
        public final int pageIndex;

        Entry(String title, int level, int pageIndex) {
            this.title = title;
            this.level = level;
            this.pageIndex = pageIndex;
        }
    }

    private final long nativeDoc;

    public SPBookmark(long nativeDoc) {
        this.nativeDoc = nativeDoc;
    }

    /** The entries in reading order. */
    public List<Entry> getEntries() {
        List<Entry> entries = new ArrayList<>();
        PDDocument document = SPEngine.document(nativeDoc);
        add(document, document.getDocumentCatalog().getDocumentOutline().getFirstChild(), 0, entries);
        return entries;
    }

    private static void add(PDDocument document, PDOutlineItem item, int level, List<Entry> entries) {
        for (; item != null; item = item.getNextSibling()) {
            int page = -1;
            try {
                // No destination page, or a read error while finding it, leaves -1.
                page = item.findDestinationPage(document) == null ? -1 : document.getPages().indexOf(item.findDestinationPage(document));
            } catch (IOException e) {
                page = -1;
            }
            entries.add(new Entry(item.getTitle(), level, page));
            // Children are added right after their parent, before the loop moves on to the
            // parent's next sibling; an item without children ends the recursion at once because
            // the loop sees null.
            add(document, item.getFirstChild(), level + 1, entries);
        }
    }
}
