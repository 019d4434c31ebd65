/*
 * Stores typed code input, keeping only its first six digits, so 12a34567 becomes 123456.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class EmailGateCodeChange(
    private val codeState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(input: String) {
        codeState.value = input.filter(Char::isDigit).take(6)
    }
}
