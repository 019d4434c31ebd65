/*
 * Callable appending a topic placeholder to the body state.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

/** 编辑器的 # 按钮：向正文末尾追加话题骨架。 */
private class AppendTopic(private val bodyState: MutableState<String>) : () -> Unit {
    override fun invoke() {
        // Surrounding spaces keep it apart from neighbouring text.
        bodyState.value = bodyState.value + " #话题# "
    }
}
