/*
 * Trailing "忘记密码？" link for the password field that only shows a toast pointing to the forum web
 * page.
 */
package com.zaldevex.forum

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class LoginForgotPasswordTrailing(
    private val vm: AppViewModel,
) {
    @Composable
    operator fun invoke() = FieldTrailing(
        text = "忘记密码？",
        onClick = remember(vm) {
            {
                vm.toast("请在论坛网页端找回密码")
            }
        },
    )
}
