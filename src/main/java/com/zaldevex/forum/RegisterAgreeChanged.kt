/*
 * Returns a callback that records each agreement checkbox value in agree.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal fun RegisterAgreeChanged(agree: MutableState<Boolean>): (Boolean) -> Unit {
    return { agree.value = it }
}
