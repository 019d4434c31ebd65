/*
 * Toggle callback that stores the show-password flag into showPwdState through setShowPassword.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class LoginShowPasswordChanged(
    private val showPwdState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        setShowPassword(showPwdState, value)
    }
}
