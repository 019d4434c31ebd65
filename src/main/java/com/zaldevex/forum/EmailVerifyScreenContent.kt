/*
 * Renders the email verification form: an email field, a segmented code input, a validity hint and
 * a resend link. The email, code, countdown seconds and sent flag live in MutableState objects
 * owned by the caller. emailVerifySendCode receives these same holders, and this content reads
 * seconds again on each recomposition to update the link.
 */
package com.zaldevex.forum

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class EmailVerifyScreenContent(
    private val email: MutableState<String>,
    private val code: MutableState<String>,
    private val vm: AppViewModel,
    private val seconds: MutableState<Int>,
    private val sent: MutableState<Boolean>,
) {
    @Composable
    fun ColumnScope.Content() {
        AuthField(
            value = email.value,
            onChange = { email.value = it },
            label = "邮箱地址",
            placeholder = "接收验证码的邮箱",
            icon = Icons.Filled.Email,
            keyboardType = KeyboardType.Email,
        )
        Spacer(Modifier.height(11.dp))
        Text(
            "验证码",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(5.dp))
        AuthCodeBoxes(value = code.value, onChange = { code.value = it })
        Spacer(Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("验证码 10 分钟内有效", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 9.5.sp)
            // The weighted spacer takes up the free width, pushing the resend link to the row's
            // right edge.
            Spacer(Modifier.weight(1f))
            // While the countdown runs, the label shows the remaining seconds; for example, 42
            // adds a 42s suffix. Otherwise the plain label is shown.
            val resend =
                if (seconds.value > 0) {
                    "重新发送（${seconds.value}s）"
                } else {
                    "重新发送"
                }
            // Remembered per vm. The lambda captures the state holders rather than their values,
            // so the remembered instance does not go stale as they change.
            val sendAction = remember(vm) { { emailVerifySendCode(vm, email, sent, seconds) } }
            Text(
                resend,
                modifier = Modifier.clickable(enabled = seconds.value == 0, onClick = sendAction),
                color = MaterialTheme.colorScheme.primary,
                fontSize = 9.5.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
