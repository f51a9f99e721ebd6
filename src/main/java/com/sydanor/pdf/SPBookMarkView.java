/*
 * Turns the document's bookmark entries into an indented list of titles. A tap moves the given
 * SPView to that entry's page and then tells the optional listener that the list is done.
 */
package com.sydanor.pdf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.sydanor.pdf.core.SPBookmark;
import com.sydanor.pdf.core.SPDocument;
import com.sydanor.pdf.viewer.SPView;

import java.util.ArrayList;
import java.util.List;

/**
 * The document's bookmarks as a list; picking one shows its page and ends the list.
 */
public class SPBookMarkView extends FrameLayout {

    public interface OnFinishedListener {
        void OnFinished(View v);
    }

    private OnFinishedListener listener;

    public SPBookMarkView(Context context, SPDocument document, SPView view) {
        super(context);
        setBackgroundColor(Color.WHITE);
        List<SPBookmark.Entry> entries = document.getBookmarks().getEntries();
        List<String> titles = new ArrayList<>();
        for (SPBookmark.Entry entry : entries) {
            // Indents by two spaces per level, made as that many NUL chars turned into spaces.
            // Level 2 gives four spaces and level 0 none.
            titles.add(new String(new char[entry.level * 2]).replace('\0', ' ') + entry.title);
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, item, position, id) -> {
            // Titles were added in entry order, so the clicked position indexes entries directly.
            view.goToPage(entries.get(position).pageIndex);
            if (listener != null) {
                listener.OnFinished(this);
            }
        });
        addView(list);
    }

    public void setOnFinishedListener(OnFinishedListener listener) {
        this.listener = listener;
    }
}
