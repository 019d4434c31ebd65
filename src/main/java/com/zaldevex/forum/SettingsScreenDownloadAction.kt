/*
 * Downloads the latest version already stored in latestState, passing the context, view model and
 * notification-permission launcher to download.
 */
package com.zaldevex.forum

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

// 下载更新动作：下载已获取到的最新版本。
private class SettingsScreenDownloadAction(private val latestState: MutableState<VersionInfo?>, private val context: Context, private val viewModel: AppViewModel, private val notifyLauncher: ManagedActivityResultLauncher<String, Boolean>) : () -> Unit {
    override fun invoke() {
        // latestState must hold a version here; if it is null, `!!` throws NullPointerException,
        // so call this only after a check has stored one.
        download(context, viewModel, notifyLauncher, latestState.value!!)
    }
}
