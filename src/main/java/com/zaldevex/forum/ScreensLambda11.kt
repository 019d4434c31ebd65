/*
 * A reusable lazy-list item lambda that shows only LoadingBox, published as a JVM field.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal object ScreensLambda11 {
  @JvmField
  val content: @Composable LazyItemScope.() -> Unit = {
    LoadingBox()
  }
}
