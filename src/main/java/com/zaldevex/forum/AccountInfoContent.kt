/*
 * Lists account and security facts as InfoRow lines. It adds a button to the email gate only when
 * a login result exists and verification is still needed.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class AccountInfoContent(
    private val vm: AppViewModel,
    private val p: Profile?,
    private val result: LoginResult?,
    private val nav: (Route) -> Unit
) {
    @Composable
    fun ColumnScope.Content() {
        // 账号与安全信息
        InfoRow("邮箱验证", if (vm.needVerify) "待验证 · 功能受限" else "已验证")
        // A blank mobile string is shown as unbound, the same as null.
        InfoRow("手机号", p?.mobile?.ifBlank { null } ?: "未绑定")
        InfoRow("QQ 互联", if (p?.qqBound == true) "已绑定" else "未绑定")
        // Uses a fixed version string when vm.site is absent.
        InfoRow("接口版本", vm.site?.version ?: "anyeapp-3.1.0")
        if (result != null && vm.needVerify) {
            Spacer(Modifier.height(8.dp))
            PrimaryButton("立即完成邮箱验证", onClick = { nav(Route.EmailGate) }, height = 40.dp)
        }
    }
}
