/*
 * One shared lazy-list item that draws a V6SecTitle header from two fixed label strings,
 * exposed as a JVM field.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal object FollowedForumsTitle {
  @JvmField
  val content: @Composable LazyItemScope.() -> Unit = {
    V6SecTitle("关注的版块", "FORUMS")
  }
}
