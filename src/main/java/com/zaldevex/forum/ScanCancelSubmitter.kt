/*
 * Click callback that cancels a scan login. It runs ScanCancelCall for the given raw string
 * through vm.launch; its result clears the same three scan states through resetScan and shows the
 * cancellation toast, as ScanCancelHandler does.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

/** 取消扫码登录的点击回调 (raw: String) -> Unit，把 vm + 三个 state 绑定进去。 */
class ScanCancelSubmitter(
    private val vm: AppViewModel,
    private val scanRaw: MutableState<String?>,
    private val scanPayload: MutableState<ScanPayload?>,
    private val scanConfirmed: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(raw: String) {
        vm.launch({ _: Boolean -> resetScan(scanRaw, scanPayload, scanConfirmed); vm.toast("已取消本次登录") }, ScanCancelCall(raw))
    }
}
