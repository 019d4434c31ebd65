/*
 * Click callback that starts a scan confirmation. Each call runs a fresh ScanConfirmCall for the
 * raw string through vm.launch, with a ScanConfirmHandler that shares the same scanConfirmed
 * state.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

/** 扫码确认登录的点击回调 (raw: String) -> Unit，把 vm + scanConfirmed 绑定进去。 */
class ScanRawSubmitter(
    private val vm: AppViewModel,
    private val scanConfirmed: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(raw: String) {
        vm.launch(ScanConfirmHandler(vm, scanConfirmed), ScanConfirmCall(raw))
    }
}
