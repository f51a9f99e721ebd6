/*
 * Keeps recently opened URIs as one newline-joined string under the key recent, in a private
 * preferences file.
 */
package com.sydanor.pdf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The viewer's settings: the files opened last, newest first.
 */
public class SPViewerPreferences {

    private static final int RECENT_COUNT = 10;
    private final SharedPreferences preferences;

    public SPViewerPreferences(Context context) {
        preferences = context.getSharedPreferences("SPViewerPreferences", Context.MODE_PRIVATE);
    }

    public void addRecent(Uri uri) {
        StringBuilder recent = new StringBuilder(uri.toString());
        int kept = 1;
        for (String old : preferences.getString("recent", "").split("\n")) {
            // The new URI counts as one. kept++ runs only for non-empty, non-duplicate entries, so
            // at most nine old ones follow, giving ten in all.
            if (!old.isEmpty() && !old.equals(uri.toString()) && kept++ < RECENT_COUNT) {
                recent.append('\n').append(old);
            }
        }
        preferences.edit().putString("recent", recent.toString()).apply();
    }
}
