/*
 * Renders the links at the bottom of a login column: a centered "No account yet? Register now"
 * line and, below it, a "Scan to log in ›" line. Neither row navigates by itself; each passes a
 * Route to the caller's nav callback, so the caller decides what happens on each tap.
 */
package com.zaldevex.forum

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ColumnScope.LoginRegisterSection(
    nav: (Route) -> Unit
) {
    Row(
        Modifier.fillMaxWidth(), 
        horizontalArrangement = Arrangement.Center, 
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("还没有账号？", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.5.sp)
        // Only this second text is clickable, so tapping the prompt before it does nothing; a tap
        // here sends Route.Register to nav.
        Text(
            "立即注册", 
            modifier = Modifier.clickable { nav(Route.Register) }, 
            color = MaterialTheme.colorScheme.primary, 
            fontSize = 11.5.sp, 
            fontWeight = FontWeight.ExtraBold
        )
    }
    Spacer(Modifier.height(10.dp))
    // Unlike the row above, the whole full-width row is clickable, so a tap anywhere across it,
    // even beside the text, sends Route.Scan.
    Row(
        Modifier.fillMaxWidth().clickable { nav(Route.Scan) }, 
        horizontalArrangement = Arrangement.Center, 
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("扫码登录", color = MaterialTheme.colorScheme.primary, fontSize = 11.5.sp, fontWeight = FontWeight.Bold)
        Text(" ›", color = MaterialTheme.colorScheme.primary, fontSize = 11.5.sp, fontWeight = FontWeight.Bold)
    }
}
