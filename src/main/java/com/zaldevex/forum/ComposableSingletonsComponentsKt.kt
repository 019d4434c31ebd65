/*
 * Keeps one shared empty row-content lambda for callers that must fill a RowScope slot but draw
 * nothing there.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$ComponentsKt` {
  // Intentionally empty row content.
  internal val lambda_1: @Composable RowScope.() -> Unit = {}
}
