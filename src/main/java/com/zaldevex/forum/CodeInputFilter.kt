/*
 * Acts as a (String) -> Unit callback that writes cleaned input into the given state.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

// Keeps only digits, at most 6 of them.
internal class CodeInputFilter(private val code: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        // Letters are dropped first, so they never use up the six slots.
        code.value = it.filter(Char::isDigit).take(6)
    }
}
