/*
 * Hands out one SPPage per index and caches it so its search state lasts between calls; destroy
 * empties the cache, so later calls make fresh pages.
 */
package com.sydanor.pdf.core;

import android.util.SparseArray;

import com.sydanor.pdf.engine.SPEngine;

/**
 * The pages of a document.
 */
public class SPPages {

    private final long nativeDoc;
    private final SparseArray<SPPage> pages = new SparseArray<>();

    public SPPages(long nativeDoc) {
        this.nativeDoc = nativeDoc;
    }

    public int getCount() {
        return SPEngine.document(nativeDoc).getNumberOfPages();
    }

    public SPPage getPage(int index) {
        // An index outside 0 to count-1 gives null.
        if (index < 0 || index >= getCount()) {
            return null;
        }
        SPPage page = pages.get(index);
        if (page == null) {
            page = new SPPage(nativeDoc, index);
            pages.put(index, page);
        }
        return page;
    }

    public void destroy() {
        pages.clear();
    }
}
