/*
 * Supplies the intent extra key author_code through a function.
 */
package com.seldebex.commonpageinfo.constant

object IntentExtras {
    fun authorCodeKey() = "author_code"
}
