/*
 * Sets dark mode on the view model, then calls refreshRevision on the shared revision state after
 * the write.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

// 深色模式变更：写入 ViewModel 并刷新。
private class SettingsScreenDarkChange(private val viewModel: AppViewModel, private val revisionState: MutableState<Int>) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        viewModel.dark = enabled
        refreshRevision(revisionState)
    }
}
