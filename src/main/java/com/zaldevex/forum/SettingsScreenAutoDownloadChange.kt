/*
 * Turns automatic update downloads on or off: the flag is saved to AutoUpdate, then to screen
 * state.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

// 自动下载变更：写入子设置、界面状态并刷新。
private class SettingsScreenAutoDownloadChange(private val autoDownloadState: MutableState<Boolean>, private val revisionState: MutableState<Int>) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        AutoUpdate.autoDownload = enabled
        autoDownloadState.value = enabled
        // The revision is bumped last, after both values are written.
        refreshRevision(revisionState)
    }
}
