/*
 * Passes the follow-system choice to the view model's followSystem, then calls refreshRevision
 * once that call returns.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

// 跟随系统变更：写入 ViewModel 并刷新。
private class SettingsScreenFollowSystemChange(private val viewModel: AppViewModel, private val revisionState: MutableState<Int>) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        viewModel.followSystem(enabled)
        refreshRevision(revisionState)
    }
}
