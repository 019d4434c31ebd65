/*
 * Builds a new attachment list without this upload, which notifies observers; Kotlin's list minus
 * drops only the first equal element.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

// 移除已上传附件
private class EditorScreenRemoveAttachment(
    private val upload: UploadResult,
    private val attachments: MutableState<List<UploadResult>>,
) : () -> Unit {

    override fun invoke() {
        attachments.value = attachments.value - upload
    }
}
