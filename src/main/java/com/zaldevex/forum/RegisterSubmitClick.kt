/*
 * Validates the registration form on submit and launches the request through the view model only
 * when every check passes; the first failing check shows one toast and returns.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class RegisterSubmitClick(
    private val vm: AppViewModel,
    private val usernameState: MutableState<String>,
    private val emailState: MutableState<String>,
    private val pwdState: MutableState<String>,
    private val pwd2State: MutableState<String>,
    private val agreeState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val username = usernameState.value
        val email = emailState.value
        val pwd = pwdState.value
        val pwd2 = pwd2State.value
        if (username.isBlank() || email.isBlank()) {
            vm.toast("请填写用户名和邮箱")
            return
        }
        if (!email.contains("@")) {
            vm.toast("请输入有效的邮箱地址")
            return
        }
        // Length counts characters, so "abc12" (5) is rejected and "abc123" (6) passes.
        if (pwd.length < 6) {
            vm.toast("密码至少 6 位")
            return
        }
        if (pwd != pwd2) {
            vm.toast("两次输入的密码不一致")
            return
        }
        if (!agreeState.value) {
            vm.toast("请先同意社区规范")
            return
        }
        // The request gets the state holders, not the local copies read above.
        vm.launch(RegisterSuccess(vm), RegisterRequest(usernameState, pwdState, emailState))
    }
}
