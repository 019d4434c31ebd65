/*
 * Returns a callback that stores the repeated password text in password2.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal fun RegisterPassword2Changed(password2: MutableState<String>): (String) -> Unit {
    return { password2.value = it }
}
