/*
 * Toggle callback that writes each new boolean straight into the notifyReply state.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

// 评论通知开关回调
private class EditorScreenNotifyReplySetter(
    private val notifyReply: MutableState<Boolean>,
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        notifyReply.value = it
    }
}
