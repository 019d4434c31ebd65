/*
 * Change callback that overwrites the body state with each new string.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

// 正文输入回调
private class EditorScreenBodySetter(
    private val body: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(it: String) {
        body.value = it
    }
}
