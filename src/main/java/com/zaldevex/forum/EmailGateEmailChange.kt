/*
 * Stores email input into the shared state unchanged, with no filtering or trimming.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class EmailGateEmailChange(
    private val emailState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(input: String) {
        emailState.value = input
    }
}
