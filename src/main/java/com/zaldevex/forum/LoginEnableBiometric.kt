/*
 * Accepting the biometric offer hides its prompt, then passes the current username and password to
 * onEnableBiometric.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class LoginEnableBiometric(
    private val onEnableBiometric: (String, String) -> Unit,
    private val askBioState:       MutableState<Boolean>,
    private val usernameState:     MutableState<String>,
    private val passwordState:     MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The prompt flag is cleared before the callback runs.
        setAskBio(askBioState, false)
        onEnableBiometric(loginUsername(usernameState), loginPassword(passwordState))
    }
}
