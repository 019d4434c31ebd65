/*
 * Builds the login form inside a column: an account field, a password field, a show-password
 * checkbox and a login button. All input lives in MutableState holders passed in by the caller, so
 * this class only reads and writes shared state and keeps none of its own. The button passes the
 * current username and password to vm.login. When login invokes its trailing callback, the code
 * either raises askBio if biometrics are supported or navigates to the hall.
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

private class LoginScreenColumnContent(
    private val vm: AppViewModel,
    private val nav: (Route) -> Unit,
    private val username: MutableState<String>,
    private val password: MutableState<String>,
    private val showPwd: MutableState<Boolean>,
    private val bioSupported: Boolean,
    private val askBio: MutableState<Boolean>,
) {
    @Composable
    fun ColumnScope.invoke() {
            // Each onChange lambda is wrapped in remember so the same callback instance survives
            // recompositions, and because it writes through the captured state holder, typed text
            // reaches the caller's state.
            AuthField(
                value = username.value,
                onChange = remember { { value: String ->
                    username.value = value
                } },
                label = "账号",
                placeholder = "用户名 / 邮箱 / 手机号",
                leading = Icons.Filled.Person,
            )
            Spacer(Modifier.height(11.dp))
            // visual receives the inverse of showPwd, so an unchecked box passes true and a
            // checked box passes false.
            AuthField(
                value = password.value,
                onChange = remember { { value: String ->
                    password.value = value
                } },
                label = "密码",
                placeholder = "请输入登录密码",
                leading = Icons.Filled.Lock,
                visual = !showPwd.value,
                keyboardType = KeyboardType.Password,
                trailing = PasswordTrailing(vm),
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
                    onCheckedChange = remember { { checked: Boolean ->
                        showPwd.value = checked
                    } },
                )
                Text("显示密码", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
            }
            Spacer(Modifier.height(10.dp))
            PrimaryButton(
                text = "登录",
                onClick = remember(vm, nav) {
                    {
                        vm.login(username.value, password.value) {
                            // 支持生物识别时询问是否启用，否则直接进入大厅
                            if (bioSupported) askBio.value = true else nav(Route.Hall)
                        }
                    }
                },
            )
    }
}
