/*
 * Returns a callback that stores each new password text in the given state.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal fun RegisterPasswordChanged(password: MutableState<String>): (String) -> Unit {
    return { password.value = it }
}
