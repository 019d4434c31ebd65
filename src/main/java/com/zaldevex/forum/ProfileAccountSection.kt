/*
 * Provides a lazy-list item showing account and binding status as label–value rows, taken from the
 * view model, profile and login result.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable internal fun ProfileAccountSection(vm: AppViewModel, profile: Profile?, u: LoginResult?, nav: (Route) -> Unit) {
        V6Block() {
            // The verification row follows vm.needVerify. The phone row shows the unbound text
            // when the mobile number is null or blank.
            V6SecTitle("账号与绑定", "ACCOUNT"); InfoRow("邮箱验证", if (vm.needVerify) "待验证 · 功能受限" else "已验证"); InfoRow("手机号", profile?.mobile?.takeIf { it.isNotBlank() } ?: "未绑定")
            // A null qqBound counts as unbound. When vm.site is null, the version row falls back
            // to a fixed string.
            InfoRow("QQ 互联", if (profile?.qqBound == true) "已绑定" else "未绑定"); InfoRow("接口版本", vm.site?.version ?: "anyeapp-3.1.0")
            // The verify button appears only when someone is logged in and verification is still
            // pending. It opens the email gate route.
            if (u != null && vm.needVerify) { Spacer(Modifier.height(8.dp)); PrimaryButton("立即完成邮箱验证", { nav(Route.EmailGate) }, height = 40.dp) }
        }
}
