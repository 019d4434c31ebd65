/*
 * Scan login (route Scan): scan a desktop's login QR code, see the account and state of that
 * session, then confirm or cancel it on the server. AnyeApp holds the scan state and the handlers;
 * back clears the state first.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shows a scan prompt until both rawCode and payload are present, then the session block. Confirm
 * and cancel send the raw code string back to the caller, and once confirmed is true the two
 * buttons give way to a single 完成 button that calls onClearConfirm.
 */
@Composable
fun ScanLoginScreen(
    model: AppViewModel, onBack: () -> Unit, rawCode: String?, payload: ScanPayload?, confirmed: Boolean,
    onScan: () -> Unit, onConfirm: (String) -> Unit, onCancel: (String) -> Unit, onClearConfirm: () -> Unit,
) {
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        V6DetailBar("扫码登录", ScanLoginResetAndBack(onClearConfirm, onBack))
        Spacer(Modifier.height(12.dp))
        // Either value being null shows the prompt, so a raw code without a parsed payload never
        // reaches the confirm buttons.
        if (rawCode == null || payload == null) {
            EmptyBox("扫描电脑端的登录二维码，在手机上确认登录")
            PrimaryButton("扫一扫", onScan, Modifier.padding(horizontal = 12.dp))
        } else V6Block {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Avatar(payload.avatar, payload.username, 44.dp)
                Spacer(Modifier.width(10.dp))
                Text(payload.username, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
            }
            Spacer(Modifier.height(8.dp))
            // The local confirmed flag takes precedence over the payload's status text.
            InfoRow("状态", if (confirmed) "已确认登录" else payload.statusText)
            // expiresIn is shown as given, with a seconds suffix: 120 becomes "120 秒". Nothing
            // here counts it down.
            InfoRow("有效期", "${payload.expiresIn} 秒")
            Spacer(Modifier.height(12.dp))
            if (confirmed) PrimaryButton("完成", onClearConfirm)
            else {
                // Both buttons are disabled while model.busy is true, so neither can be tapped
                // again until the view model stops reporting busy.
                PrimaryButton("确认登录", { onConfirm(rawCode) }, enabled = !model.busy)
                Spacer(Modifier.height(8.dp))
                GhostButton("取消", { onCancel(rawCode) }, enabled = !model.busy)
            }
        }
    }
}
