/*
 * Sends the raw scan string to Api.scanConfirm through vm.launch, then copies the confirmed flag
 * into shared state and shows a toast only when it is true.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class ScanRawHandler(
    private val vm: AppViewModel,
    private val scanConfirmedState: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(raw: String) {
        vm.launch({ c ->
            scanConfirmedState.value = c.confirmed
            if (c.confirmed) vm.toast(c.tip, true)
        }, { Api.scanConfirm(raw) })
    }
}
