/*
 * A single shared lazy-item body that renders LoadingBox and nothing else, as a JVM field.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal object ScreensLambda12 {
  @JvmField
  val content: @Composable LazyItemScope.() -> Unit = {
    LoadingBox()
  }
}
