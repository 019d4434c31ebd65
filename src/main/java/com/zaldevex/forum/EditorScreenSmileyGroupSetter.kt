/*
 * Click callback that makes the group name fixed at construction the current smiley group.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

// 切换表情分组
private class EditorScreenSmileyGroupSetter(
    private val smileyGroup: MutableState<String>,
    private val group: String,
) : () -> Unit {

    override fun invoke() {
        smileyGroup.value = group
    }
}
