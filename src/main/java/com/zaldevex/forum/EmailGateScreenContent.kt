/*
 * Renders the email-binding gate form: an email field, a numeric code field whose trailing slot
 * holds the send-code control, and a submit button. The caller owns all four MutableState holders.
 * This content shares them with EmailGateTrailing and EmailGateVerifyAction, so those helpers
 * see the same state objects this form edits.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.EmailGateScreenContent(
    vm: AppViewModel,
    email: MutableState<String>,
    code: MutableState<String>,
    seconds: MutableState<Int>,
    sent: MutableState<Boolean>,
) {
    run {
        AuthField(
            value = email.value,
            onChange = remember { EmailGateEmailChange(email) },
            label = "邮箱地址",
            placeholder = "请输入常用邮箱",
            icon = Icons.Filled.Email,
            keyboardType = KeyboardType.Email,
        )
        Spacer(Modifier.height(11.dp))
        AuthField(
            value = code.value,
            onChange = remember { EmailGateCodeChange(code) },
            label = "验证码",
            placeholder = "6 位邮箱验证码",
            icon = Icons.Filled.VerifiedUser,
            keyboardType = KeyboardType.Number,
            trailing = { EmailGateTrailing(vm, seconds, email, sent) },
        )
        Spacer(Modifier.height(14.dp))
        // Keyed only on vm, so the action is built once per view model. It receives the code state
        // holder rather than a string snapshot, so it does not capture a stale value.
        val bindAction = remember(vm) { EmailGateVerifyAction(vm, code) }
        PrimaryButton("绑定并解除门禁", bindAction)
    }
}
