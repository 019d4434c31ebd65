/*
 * Turns the Wi-Fi-only download limit on or off: the flag is saved to AutoUpdate, then mirrored
 * into screen state.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

// Wi-Fi 限制变更：写入子设置、界面状态并刷新。
private class SettingsScreenWifiOnlyChange(private val wifiOnlyState: MutableState<Boolean>, private val revisionState: MutableState<Int>) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        AutoUpdate.wifiOnly = enabled
        wifiOnlyState.value = enabled
        // Refreshes after both writes.
        refreshRevision(revisionState)
    }
}
