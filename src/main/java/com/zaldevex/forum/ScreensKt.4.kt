/*
 * Runs the post editor: small helpers read and write Compose state values, the picker callback
 * uploads a chosen file and adds its result to the attachment list, and publish checks the form,
 * then sends a reply or a new thread through Api inside model.launch. The attachments the picker
 * gathers reach publish as a comma-joined list of mids.
 */
package com.zaldevex.forum

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState

// Readers and writers for the editor screen's delegated state values.
fun editorScreenLambda119(state: MutableState<String>): String {
    return state.value
}

fun editorScreenLambda122(state: MutableState<String>): String {
    return state.value
}

private fun editorScreenLambda125(state: MutableState<Int>): Int {
    return state.value
}

fun editorScreenLambda126(state: MutableState<Int>, value: Int) {
    state.value = value
}

fun editorScreenLambda128(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun editorScreenLambda129(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun editorScreenLambda131(state: MutableState<List<UploadResult>>): List<UploadResult> {
    return state.value
}

fun editorScreenLambda132(state: MutableState<List<UploadResult>>, value: List<UploadResult>) {
    state.value = value
}

private fun editorScreenLambda134(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun editorScreenLambda135(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun editorScreenLambda137(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun editorScreenLambda138(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun editorScreenLambda140(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun editorScreenLambda141(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun editorScreenLambda143(state: MutableState<String>): String {
    return state.value
}

/** Reads the display name of a content Uri, falling back to a generated name. */
private fun displayName(context: Context, uri: Uri): String {
    // If query returns null, the block is skipped and the timestamp name is used. Otherwise use
    // closes the cursor on every path, including the early return inside the block.
    context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            val index = cursor.getColumnIndex("_display_name")
            // If the column exists but holds null, the result is "upload.bin". If the cursor is
            // empty or lacks the column, control falls through to the generated name.
            if (index >= 0) return cursor.getString(index) ?: "upload.bin"
        }
    }
    // The name has no extension; for example, a clock value of 12345 gives "upload_12345".
    return "upload_" + System.currentTimeMillis()
}

// Uploads the picked file and appends the result to the attachment list.
internal fun editorScreenPick(
    context: Context,
    model: AppViewModel,
    state: MutableState<List<UploadResult>>,
    uri: Uri?,
) {
    // A cancelled pick delivers a null uri, so nothing is uploaded.
    if (uri == null) return
    val name = displayName(context, uri)
    // If the resolver cannot tell the type, the upload is sent as generic binary.
    val mime = context.getContentResolver().getType(uri) ?: "application/octet-stream"
    // The first lambda receives the upload result and the second does the upload.
    model.launch(
        { r: UploadResult ->
            editorScreenLambda132(state, editorScreenLambda131(state) + r)
            model.toast(
                (if (r.type == "video") "视频" else "图片") + "已上传",
                true
            )
        },
        {
            Api.upload(context, uri, name, mime)
        })
}

fun editorScreenPublish(
    model: AppViewModel,
    isReply: Boolean,
    body: MutableState<String>,
    title: MutableState<String>,
    targetFid: MutableState<Int>,
    attachments: MutableState<List<UploadResult>>,
    nav: (Route) -> Unit,
    tid: Int,
) {
    // The checks run in order (body, then title, then forum), and title and forum apply only to
    // new threads. The first failing check shows a toast and nothing is sent.
    if (editorScreenLambda122(body).isBlank()) {
        model.toast("请输入正文内容")
    } else if (!isReply && editorScreenLambda119(title).isBlank()) {
        model.toast("请输入标题")
    } else if (!isReply && editorScreenLambda125(targetFid) <= 0) {
        model.toast("请选择发帖版块")
    } else {
        // For example, mids 12 and 34 give "12,34", and no attachments give an empty string.
        val mids = editorScreenLambda131(attachments)
            .joinToString(",") { it.mid.toString() }
        if (isReply) {
            model.launch(
                { _: Int ->
                    model.toast("回复成功", true)
                    // A reply ignores the returned Int and goes back to the thread it answered
                    // (EditorScreen's nav pops the editor for replies).
                    nav(Route.Thread(tid))
                },
                {
                    Api.reply(tid, editorScreenLambda122(body), mids)
                })
        } else {
            model.launch(
                { newTid: Int ->
                    model.toast("发布成功", true)
                    // A new thread opens at the id returned by Api.newThread.
                    nav(Route.Thread(newTid))
                },
                {
                    Api.newThread(
                        editorScreenLambda125(targetFid),
                        editorScreenLambda119(title),
                        editorScreenLambda122(body),
                        mids
                    )
                })
        }
    }
}
