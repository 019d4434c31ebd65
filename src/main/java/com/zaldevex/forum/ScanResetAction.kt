/*
 * Clears the shared raw string, payload and confirmation states through resetScan, making no Api
 * call, unlike ScanCancelHandler.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class ScanResetAction(
    private val scanRawState: MutableState<String?>,
    private val scanPayloadState: MutableState<ScanPayload?>,
    private val scanConfirmedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        resetScan(scanRawState, scanPayloadState, scanConfirmedState)
    }
}

/** 清空扫码登录的状态 */
internal fun resetScan(scanRawState: MutableState<String?>, scanPayloadState: MutableState<ScanPayload?>, scanConfirmedState: MutableState<Boolean>) {
    scanRawState.value = null
    scanPayloadState.value = null
    scanConfirmedState.value = false
}
