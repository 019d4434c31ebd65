/*
 * Records a scan by storing the constructor's raw string and the received payload in the shared
 * states, then shows a toast.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class ScanLaunchHandler(
    private val raw: String,
    private val vm: AppViewModel,
    private val scanRawState: MutableState<String?>,
    private val scanPayloadState: MutableState<ScanPayload?>,
    private val scanConfirmedState: MutableState<Boolean>,
) : (ScanPayload) -> Unit {
    override fun invoke(p: ScanPayload) {
        scanRawState.value = raw
        scanPayloadState.value = p
        // Reset so that an earlier confirmation never carries over to the new scan.
        scanConfirmedState.value = false
        vm.toast("已扫码，请在手机上确认登录", true)
    }
}
