/*
 * Whole-string regex checks; isMobilePhone wants 11 digits starting 1, then 3 to 9.
 */
package com.seldebex.commonlibsinterface.util

object InputValidator {
    fun isMobilePhone(text: String): Boolean = Regex("1[3-9]\\d{9}").matches(text)

    fun isNumeric(text: String): Boolean = Regex("\\d+").matches(text)

    fun isDigits(text: String): Boolean = isNumeric(text)
}
