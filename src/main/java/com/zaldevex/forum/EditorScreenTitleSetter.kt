/*
 * Change callback that overwrites the title state with each new string.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

// 标题输入回调
private class EditorScreenTitleSetter(
    private val title: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(it: String) {
        title.value = it
    }
}
