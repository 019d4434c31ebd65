/*
 * One shared lazy-list item body that only shows LoadingBox, exposed as a plain JVM field.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal object ScreensLambda1 {
  @JvmField
  val content: @Composable LazyItemScope.() -> Unit = {
    LoadingBox()
  }
}
