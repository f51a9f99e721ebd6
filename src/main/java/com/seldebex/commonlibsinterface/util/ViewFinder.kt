/*
 * Each lookup casts unchecked to the caller's type; a null root gives null.
 */
package com.seldebex.commonlibsinterface.util

import android.app.Activity
import android.view.View

/**
 * findViewById for the pages, whatever they call it.
 */
object ViewFinder {
    fun <T : View?> find(id: Int, root: View?): T = root?.findViewById<View>(id) as T

    fun <T : View?> find(id: Int, activity: Activity): T = activity.findViewById<View>(id) as T

    fun <T : View?> findView(id: Int, activity: Activity): T = find(id, activity)
}

/**
 * Other names for the same object, so call sites using either reach ViewFinder.
 */
typealias ViewBinder = ViewFinder
typealias ViewUtils = ViewFinder
