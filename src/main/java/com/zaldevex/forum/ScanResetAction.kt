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
