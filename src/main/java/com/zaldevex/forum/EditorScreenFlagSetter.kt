/*
 * Toggle callback that writes each new boolean straight into the shared flag state.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

// 匿名发帖开关回调
private class EditorScreenFlagSetter(
    private val flag: MutableState<Boolean>,
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        flag.value = it
    }
}
