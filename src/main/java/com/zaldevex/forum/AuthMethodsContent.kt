/*
 * Renders a section header and a grid of sign-in methods, pairing each label and icon with the
 * action that runs when it is chosen.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.AuthMethodsContent(nav: (Route) -> Unit, onQQ: () -> Unit) {
    V6SecTitle("全部方式", "METHODS")
    Spacer(Modifier.height(12.dp))
    // Three entries navigate to a route through nav, while the QQ entry calls onQQ instead;
    // MethodMatrix receives them in this order.
    val methods = listOf(Triple("账号密码", Icons.Filled.Lock) { nav(Route.Login) }, Triple("手机号", Icons.Filled.Phone) { nav(Route.Phone) }, Triple("QQ 登录", Icons.Filled.PersonAdd) { onQQ() }, Triple("扫码登录", Icons.Filled.QrCode) { nav(Route.Scan) })
    MethodMatrix(methods)
}
