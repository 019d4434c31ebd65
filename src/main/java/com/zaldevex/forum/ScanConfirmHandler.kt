/*
 * Result callback for a scan confirmation: copies the confirmed flag into shared Compose state and
 * shows the tip as a success toast only when confirmed.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

/** 扫码确认结果回调：写状态，仅确认成功时弹 toast */
class ScanConfirmHandler(
    private val vm: AppViewModel,
    private val scanConfirmed: MutableState<Boolean>
) : (ScanConfirm) -> Unit {
    override fun invoke(c: ScanConfirm) {
        scanConfirmed.value = c.confirmed
        if (c.confirmed) vm.toast(c.tip, true)
    }
}
