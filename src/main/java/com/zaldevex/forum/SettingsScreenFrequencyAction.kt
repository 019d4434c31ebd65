/*
 * Moves the check frequency one step along, based on the value shown on screen. The new key is
 * saved to AutoUpdate and to screen state, then the revision is refreshed.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

// 检查频率动作：循环频率并刷新设置。
private class SettingsScreenFrequencyAction(private val frequencyState: MutableState<String>, private val revisionState: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        // The step starts from the displayed key, not from AutoUpdate.frequency.
        val frequency = UpdateFrequency.next(frequencyState.value)
        AutoUpdate.frequency = frequency.key
        frequencyState.value = frequency.key
        refreshRevision(revisionState)
    }
}
