/*
 * Callable that opens the system picker filtered to images.
 */
package com.zaldevex.forum

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/** 编辑器的媒体按钮：拉起系统图片选择器。 */
private class LaunchImagePicker(
    private val pickImage: ManagedActivityResultLauncher<Array<String>, Uri?>,
) : () -> Unit {
    /**
     * Wildcard MIME type admits any image format.
     */
    override fun invoke() = pickImage.launch(arrayOf("image/*"))
}
