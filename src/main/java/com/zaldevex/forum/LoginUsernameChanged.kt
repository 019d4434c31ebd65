/*
 * Text-field change callback that writes each new username into usernameState through
 * setLoginUsername.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class LoginUsernameChanged(
    private val usernameState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setLoginUsername(usernameState, value)
    }
}
