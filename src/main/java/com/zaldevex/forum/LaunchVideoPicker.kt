/*
 * Callable that opens the system picker filtered to videos.
 */
package com.zaldevex.forum

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/** 编辑器的媒体按钮：拉起系统视频选择器。 */
private class LaunchVideoPicker(
    private val pickVideo: ManagedActivityResultLauncher<Array<String>, Uri?>,
) : () -> Unit {
    /**
     * Wildcard MIME type admits any video format.
     */
    override fun invoke() = pickVideo.launch(arrayOf("video/*"))
}
