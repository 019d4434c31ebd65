/*
 * One shared row-scoped content lambda that draws a single fixed text label, bold at 11 sp.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Suppress("ktlint:standard:function-naming")
internal object LoginRegisterButtonLabel {
  @JvmField
  val content: @Composable RowScope.() -> Unit = {
    Text(
      "登录 / 注册",
      fontSize = 11.sp,
      fontWeight = FontWeight.Bold,
    )
  }
}
