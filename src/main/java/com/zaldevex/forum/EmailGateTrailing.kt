/*
 * Shows the email field's trailing control: a countdown while seconds is positive, otherwise a
 * send-code label whose tap calls sendCode.
 */
package com.zaldevex.forum

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun EmailGateTrailing(
    vm: AppViewModel,
    seconds: MutableState<Int>,
    email: MutableState<String>,
    sent: MutableState<Boolean>,
) {
    val s = seconds.value
    // With seconds at 42, the label reads 42s.
    val t = if (s > 0) "${s}s" else "发送验证码"
    FieldTrailing(t, {
        // Only resend once the countdown has finished
        if (seconds.value != 0) {
            return@FieldTrailing
        }
        sendCode(vm, email, sent, seconds)
    })
}
