/*
 * Wraps a manual update check as a no-argument callback that passes the view model, found-update
 * callback, latest-version state and revision state on to checkNow.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

// 手动检查动作：立即触发更新检查。
private class SettingsScreenCheckNowAction(private val viewModel: AppViewModel, private val onUpdateFound: (VersionInfo) -> Unit, private val latestState: MutableState<VersionInfo?>, private val revisionState: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        checkNow(viewModel, onUpdateFound, latestState, revisionState)
    }
}
