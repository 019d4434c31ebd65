/*
 * Returns a callback that writes each new username into the given state.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal fun RegisterUsernameChanged(username: MutableState<String>): (String) -> Unit {
    return { username.value = it }
}
