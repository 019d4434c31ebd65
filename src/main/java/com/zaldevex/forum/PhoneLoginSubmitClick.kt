/*
 * Click handler for phone login: it needs an 11-character mobile and a 6-character code, then logs
 * in and applies the returned user.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

class PhoneLoginSubmitClick(
    private val vm: AppViewModel,
    private val mobile: MutableState<String>,
    private val code: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (mobile.value.length != 11 || code.value.length != 6) vm.toast("请填写手机号和 6 位验证码") else
        vm.launch({ r -> vm.applyUser(r); vm.toast(if (r.isNew) "账号已创建，请完成邮箱验证" else "登录成功", true) }) {
            Api.phoneLogin(mobile.value, code.value)
        }
    }
}
