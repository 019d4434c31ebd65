/*
 * Renders a labelled "Other login methods" divider, then four alternative sign-in entries handed
 * as one list to MethodMatrix, with 12dp between them.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.LoginOtherMethods(
    nav: (Route) -> Unit,
    onQQ: () -> Unit
) {
    AuthDivider("其他登录方式")
    Spacer(Modifier.height(12.dp))
    // Each Triple holds a label, an icon and, as the trailing lambda, the tap action; three
    // entries send a Route to nav, while the second calls onQQ instead.
    MethodMatrix(listOf(
        Triple("手机号", Icons.Filled.Phone) { nav(Route.Phone) },
        Triple("QQ", Icons.Filled.PersonAdd) { onQQ() },
        Triple("扫码", Icons.Filled.QrCode) { nav(Route.Scan) },
        Triple("指纹", Icons.Filled.Fingerprint) { nav(Route.Biometric) }
    ))
}
