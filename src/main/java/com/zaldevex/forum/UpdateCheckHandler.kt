/*
 * Acts on an update-check result: a newer version is downloaded at once when auto-download is
 * enabled and AutoUpdate.canDownloadNow allows it, otherwise it is stored for the prompt.
 */
package com.zaldevex.forum

import android.content.Context

import androidx.compose.runtime.MutableState

internal class UpdateCheckHandler(
    private val context: Context,
    private val vm: AppViewModel,
    private val updatePromptState: MutableState<VersionInfo?>,
) : (VersionInfo?) -> Unit {
    override fun invoke(info: VersionInfo?) {
        // A null result counts as not newer, so nothing happens for it.
        val newer = info?.let { i -> AutoUpdate.isNewer(i) } ?: false
        if (newer && info != null) {
            if (AutoUpdate.autoDownload() && AutoUpdate.canDownloadNow(context)) {
                val id = AutoUpdate.download(context, info)
                vm.toast(if (id != null) "已开始下载 ${info.version}" else "下载任务创建失败")
            } else {
                updatePromptState.value = info
            }
        }
    }
}
