/*
 * Requires the code to be exactly six characters before calling Api.emailVerify; otherwise it
 * shows a toast and stops. The result goes to vm.verified.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class EmailGateVerifyAction(
    private val vm: AppViewModel,
    private val codeState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (codeState.value.length != 6) {
            vm.toast("请输入 6 位验证码")
            return
        }
        vm.launch({ r -> vm.verified(r) }) { Api.emailVerify(codeState.value) }
    }
}
