/*
 * Clears the search history by writing an empty string under its key, shows a toast, then
 * refreshes the revision.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

// 清除搜索历史动作：清空本地键值并提示用户。
private class SettingsScreenClearSearchHistoryAction(private val viewModel: AppViewModel, private val revisionState: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        // Overwrites the key rather than removing it.
        Prefs.set("search_history", "")
        viewModel.toast("搜索历史已清除", true)
        refreshRevision(revisionState)
    }
}
