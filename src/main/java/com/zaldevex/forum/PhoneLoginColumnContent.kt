/*
 * Lays out the phone sign-in form in the caller's Column: a phone field, a code field beside a
 * send-code button, and a login/register button. All input lives in MutableState holders owned by
 * the caller. The fields write to those holders through the digit filters, and the buttons' handlers
 * read the current values at click time. The send-code button is enabled only while seconds is 0.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.PhoneLoginColumnContent(
    vm: AppViewModel,
    mobile: MutableState<String>,
    code: MutableState<String>,
    seconds: MutableState<Int>
) {
    AuthField(
        value = mobile.value,
        onChange = remember { MobileInputFilter(mobile) },
        label = "手机号",
        placeholder = "请输入 11 位手机号",
        icon = Icons.Filled.Phone,
        prefix = { Text("+86") },
        keyboardType = KeyboardType.Phone
    )
    Spacer(Modifier.height(11.dp))
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Weight 1 gives the code field all the row width left after the 8dp gap and the button.
        Column(Modifier.weight(1f)) {
            AuthField(
                value = code.value,
                onChange = remember { CodeInputFilter(code) },
                label = "验证码",
                placeholder = "6 位短信验证码",
                icon = Icons.Filled.VerifiedUser,
                keyboardType = KeyboardType.Number
            )
        }
        Spacer(Modifier.width(8.dp))
        Button(
            onClick = remember(vm) { PhoneLoginSendCodeClick(vm, mobile, seconds) },
            modifier = Modifier.height(54.dp),
            enabled = seconds.value == 0,
            shape = RoundedCornerShape(12.dp)
        ) { PhoneLoginButtonLabel(seconds)(this) }
    }
    Spacer(Modifier.height(16.dp))
    // Both values are read when the button is clicked, so the current phone number and code go to
    // PhoneLoginSubmitClick.
    PrimaryButton("登录 / 注册", remember(vm) { PhoneLoginSubmitClick(vm, mobile, code) })
}
