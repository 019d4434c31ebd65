/*
 * Text-field change callback that writes each new password into passwordState through
 * setLoginPassword.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class LoginPasswordChanged(
    private val passwordState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setLoginPassword(passwordState, value)
    }
}
