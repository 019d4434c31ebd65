/*
 * Shares two fixed composable bodies: an empty row content and a white back-arrow icon.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

public object `ComposableSingletons$VisualKt` {
  // Empty row content.
  internal val lambda_1: @Composable RowScope.() -> Unit = {
  }

  /**
   * The Icon carries a content description for accessibility services and is tinted white.
   */
  internal val lambda_2: @Composable () -> Unit = {
    Icon(
      Icons.AutoMirrored.Filled.ArrowBack,
      "返回",
      tint = Color.White,
    )
  }
}
