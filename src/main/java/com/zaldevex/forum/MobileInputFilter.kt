/*
 * Acts as a (String) -> Unit callback that writes cleaned input into the given state.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

// Keeps only digits, at most 11 of them.
internal class MobileInputFilter(private val mobile: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        // Filtering runs before take, so "1a2b" stores "12".
        mobile.value = it.filter(Char::isDigit).take(11)
    }
}
