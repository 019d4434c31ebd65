/*
 * Turns automatic update checks on or off: the flag is saved to AutoUpdate, mirrored into screen
 * state, then the revision is bumped.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

// 自动检查变更：写入子设置、界面状态并刷新。
private class SettingsScreenAutoCheckChange(private val autoCheckState: MutableState<Boolean>, private val revisionState: MutableState<Int>) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        AutoUpdate.autoCheck = enabled
        autoCheckState.value = enabled
        // Runs after both writes, so the refresh sees the saved value.
        refreshRevision(revisionState)
    }
}
