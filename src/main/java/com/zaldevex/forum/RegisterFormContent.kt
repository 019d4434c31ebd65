/*
 * Draws the registration form inside a column: nickname, email, password and confirm-password
 * fields, an agreement checkbox and a submit button. Every control reads and writes a MutableState
 * supplied by the caller. The submit handler shares those same holders and validates them when
 * tapped. Reading each value during composition makes any edit recompose this content.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ColumnScope.RegisterFormContent(
    vm: AppViewModel,
    usernameState: MutableState<String>,
    emailState: MutableState<String>,
    pwdState: MutableState<String>,
    pwd2State: MutableState<String>,
    agreeState: MutableState<Boolean>
) {
    run {
        // remember without keys builds each change handler once, on first composition, and keeps
        // that first state holder; passing a different holder later would leave the handler
        // writing to the old one.
        AuthField(
            value = usernameState.value,
            onChange = remember { RegisterUsernameChanged(usernameState) },
            label = "昵称",
            placeholder = "给自己起个响亮的名字",
            icon = Icons.Filled.Person
        )
        // Fields are spaced 11dp apart, with 10dp above and 12dp below the agreement row.
        Spacer(Modifier.height(11.dp))
        AuthField(
            value = emailState.value,
            onChange = remember { RegisterEmailChanged(emailState) },
            label = "邮箱",
            placeholder = "用于接收 6 位验证码",
            icon = Icons.Filled.Email,
            keyboardType = KeyboardType.Email
        )
        Spacer(Modifier.height(11.dp))
        // Masked input; the submit handler requires at least 6 characters and an exact match with
        // the confirmation field.
        AuthField(
            value = pwdState.value,
            onChange = remember { RegisterPasswordChanged(pwdState) },
            label = "密码",
            placeholder = "至少 8 位，含字母与数字",
            icon = Icons.Filled.Lock,
            isPassword = true,
            keyboardType = KeyboardType.Password
        )
        Spacer(Modifier.height(11.dp))
        AuthField(
            value = pwd2State.value,
            onChange = remember { RegisterPassword2Changed(pwd2State) },
            label = "确认密码",
            placeholder = "再输入一次密码",
            icon = Icons.Filled.Lock,
            isPassword = true,
            keyboardType = KeyboardType.Password
        )
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // Toggles agreeState; submission is refused while it is false.
            Checkbox(
                checked = agreeState.value,
                onCheckedChange = remember { RegisterAgreeChanged(agreeState) }
            )
            Text(
                "我已阅读并同意《论坛用户协议》与《隐私政策》",
                fontSize = 10.5.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        Spacer(Modifier.height(12.dp))
        PrimaryButton(
            text = "下一步 · 验证邮箱",
            onClick = remember(vm) {
                RegisterSubmitClick(vm, usernameState, emailState, pwdState, pwd2State, agreeState)
            }
        )
    }
}
