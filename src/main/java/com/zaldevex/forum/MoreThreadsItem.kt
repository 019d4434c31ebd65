/*
 * Wraps MoreThreadsBody in a V6Block as one lazy list item, forwarding the shown list, page state,
 * color scheme and navigation callback unchanged.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * 首页列表项: 更多热帖, 以 V6Block 包裹 MoreThreadsBody。
 */
internal class MoreThreadsItem(
    private val shown: List<ThreadItem>,
    private val pageState: MutableState<Int>,
    private val cs: ColorScheme,
    private val nav: (Route) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() = V6Block { MoreThreadsBody(shown, pageState, cs, nav).run { Content() } }
}
