/*
 * Another shared lazy-list item holding just LoadingBox, reachable as a plain JVM field.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal object ScreensLambda13 {
  @JvmField
  val content: @Composable LazyItemScope.() -> Unit = {
    LoadingBox()
  }
}
