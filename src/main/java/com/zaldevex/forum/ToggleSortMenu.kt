/*
 * Flips the sort menu open or closed on every call.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class ToggleSortMenu(
    private val sortMenuState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        sortMenuState.value = !sortMenuState.value
    }
}
