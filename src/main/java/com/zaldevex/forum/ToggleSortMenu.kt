/*
 * Flips the sort menu open or closed on every call.
 */
package com.zaldevex.forum

internal class ToggleSortMenu(
    private val sortMenuState: androidx.compose.runtime.MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        sortMenuState.value = !sortMenuState.value
    }
}
