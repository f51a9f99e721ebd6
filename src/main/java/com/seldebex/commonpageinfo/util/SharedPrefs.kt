/*
 * Wraps one named preferences file; getString yields the empty string when the key is missing or
 * its value is null.
 */
package com.seldebex.commonpageinfo.util

import android.content.Context

class SharedPrefs(context: Context, name: String, mode: Int) {
    private val prefs = context.getSharedPreferences(name, mode)

    fun getString(key: String): String = prefs.getString(key, "") ?: ""
}
