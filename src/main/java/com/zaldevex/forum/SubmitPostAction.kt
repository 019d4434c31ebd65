/*
 * Checks the shared editor state, then sends either a reply to thread tid or a new thread through
 * vm.launch, whose first lambda handles success. Attachment mids are sent comma-joined, and on
 * success it toasts and navigates to the thread.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

/** 发新帖 / 回复共用一个提交按钮：isReply 为真走回复，否则走发帖。 */
private class SubmitPostAction(
    private val vm: AppViewModel,
    private val isReply: Boolean,
    private val bodyState: MutableState<String>,
    private val titleState: MutableState<String>,
    private val targetFidState: MutableState<Int>,
    private val attachmentsState: MutableState<List<UploadResult>>,
    private val nav: (Route) -> Unit,
    private val tid: Int,
) : () -> Unit {
    override fun invoke() {
        val bodyBlank = bodyState.value.isBlank()
        // Body is required in both modes; each failed check toasts and stops.
        if (bodyBlank) return vm.toast("请输入正文内容")
        if (!isReply && titleState.value.isBlank()) return vm.toast("请输入标题")
        // A forum id of zero or below counts as not chosen.
        if (!isReply && targetFidState.value <= 0) return vm.toast("请选择发帖版块")
        // Example: mids 3 and 7 become "3,7".
        val mids = attachmentsState.value.joinToString(",") { it.mid.toString() }
        if (isReply) {
            vm.launch({
                vm.toast("回复成功", ok = true)
                // A successful reply reopens the same thread tid.
                nav(Route.Thread(tid))
            }) {
                Api.reply(
                    tid = tid,
                    body = bodyState.value,
                    attachments = mids,
                )
            }
        } else {
            vm.launch({ newTid ->
                vm.toast("发布成功", ok = true)
                // Navigates to the id handed to the success callback.
                nav(Route.Thread(newTid))
            }) {
                Api.newThread(
                    fid = targetFidState.value,
                    title = titleState.value,
                    body = bodyState.value,
                    attachments = mids,
                )
            }
        }
    }
}
