/*
 * Cancels a pending scan login by calling Api.scanCancel through vm.launch, then clears all three
 * scan states via resetScan and shows a cancellation toast.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class ScanCancelHandler(
    private val vm: AppViewModel,
    private val scanRawState: MutableState<String?>,
    private val scanPayloadState: MutableState<ScanPayload?>,
    private val scanConfirmedState: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(raw: String) {
        vm.launch({
            resetScan(scanRawState, scanPayloadState, scanConfirmedState)
            vm.toast("已取消本次登录")
        }, { Api.scanCancel(raw) })
    }
}
