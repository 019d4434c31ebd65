/*
 * Click handler for sending an SMS code: a mobile not exactly 11 characters long only shows a
 * toast, otherwise the code is requested and the shared countdown set to 60.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

class PhoneLoginSendCodeClick(
    private val vm: AppViewModel,
    private val mobile: MutableState<String>,
    private val seconds: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        if (mobile.value.length != 11) {
            vm.toast("请输入正确的 11 位手机号")
        } else {
            vm.launch({ mask -> vm.toast("验证码已发送至 $mask", true); seconds.value = 60 }) { Api.smsCode(mobile.value) }
        }
    }
}
