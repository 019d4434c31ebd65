/*
 * Returns a callback that writes each new email into the given state.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal fun RegisterEmailChanged(email: MutableState<String>): (String) -> Unit {
    return { email.value = it }
}
