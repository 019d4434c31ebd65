/*
 * Click handler that checks the entered verification code's length, then starts the confirm
 * request through vm.launch.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class EmailVerifyConfirm(
    private val vm:        AppViewModel,
    private val codeState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Only exactly six characters pass; five or seven show a toast and stop.
        if (emailVerifyCode(codeState).length != 6) {
            vm.toast("请输入 6 位验证码")
            return
        }
        vm.launch(EmailVerifyConfirmSuccess(vm), EmailVerifyConfirmRequest(codeState))
    }
}
