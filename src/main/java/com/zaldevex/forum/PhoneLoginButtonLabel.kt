/*
 * Send-code button label driven by the shared seconds state: a positive count shows, for example,
 * "42s", while zero or below shows the request prompt.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

class PhoneLoginButtonLabel(private val seconds: MutableState<Int>) {
        @Composable
    operator fun invoke(scope: RowScope) {
        Text(if (seconds.value > 0) "${seconds.value}s" else "获取验证码", fontSize = 11.sp)
    }
}
