/*
 * Callable that toggles the shared smiley-panel visibility state.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

/** 编辑器的表情按钮：切换表情面板的展开收起。 */
private class ToggleSmileys(private val showSmileysState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Writing the state recomposes whatever reads it.
        showSmileysState.value = !showSmileysState.value
    }
}
