/*
 * Wraps MoreThreadsBody in a V6Block as one lazy list item, forwarding the shown list, page and its setter,
 * color scheme and navigation callback unchanged.
 */
package com.zaldevex.forum

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable

/**
 * 首页列表项: 更多热帖, 以 V6Block 包裹 MoreThreadsBody。
 */
@Composable
internal fun HomeLoadMore(
    shown: List<ThreadItem>,
    page: Int,
    setPage: (Int) -> Unit,
    cs: ColorScheme,
    nav: (Route) -> Unit,
) = V6Block { MoreThreadsBody(shown, page, setPage, cs, nav) }
