/*
 * Declining the biometric offer only hides its prompt by setting askBioState to false.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class LoginDismissBiometric(
    private val askBioState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setAskBio(askBioState, false)
    }
}
