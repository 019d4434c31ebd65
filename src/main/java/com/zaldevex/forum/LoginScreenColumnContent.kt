/*
 * Builds the login form inside a column: an account field, a password field, a show-password
 * checkbox and a login button. All input lives in MutableState holders passed in by the caller, so
 * this function only reads and writes shared state and keeps none of its own. The button runs
 * LoginSubmit with the same holders: it logs in, then raises askBio if biometrics are supported or
 * goes home.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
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
internal fun ColumnScope.LoginScreenColumnContent(
    vm: AppViewModel,
    nav: (Route) -> Unit,
    username: MutableState<String>,
    password: MutableState<String>,
    showPwd: MutableState<Boolean>,
    bioSupported: Boolean,
    askBio: MutableState<Boolean>,
) {
            // Each onChange lambda is wrapped in remember so the same callback instance survives
            // recompositions, and because it writes through the captured state holder, typed text
            // reaches the caller's state.
            AuthField(
                value = username.value,
                onChange = remember { LoginUsernameChanged(username) },
                label = "账号",
                placeholder = "用户名 / 邮箱 / 手机号",
                icon = Icons.Filled.Person,
            )
            Spacer(Modifier.height(11.dp))
            // isPassword receives the inverse of showPwd, so an unchecked box masks the field and a
            // checked box shows it.
            AuthField(
                value = password.value,
                onChange = remember { LoginPasswordChanged(password) },
                label = "密码",
                placeholder = "请输入登录密码",
                icon = Icons.Filled.Lock,
                isPassword = !showPwd.value,
                keyboardType = KeyboardType.Password,
                trailing = { LoginForgotPasswordTrailing(vm)() },
            )
            Spacer(Modifier.height(8.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Toggling this writes showPwd, which triggers recomposition and flips the visual
                // flag on the password field above.
                Checkbox(
                    checked = showPwd.value,
                    onCheckedChange = remember { LoginShowPasswordChanged(showPwd) },
                )
                Text("显示密码", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
            }
            Spacer(Modifier.height(10.dp))
            PrimaryButton(
                text = "登录",
                onClick = remember(vm, nav) { LoginSubmit(vm, username, password, nav, bioSupported, askBio) },
            )
}
