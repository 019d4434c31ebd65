/*
 * Shows the hot-thread ranking, with a loading box while the list is empty; tapping a line opens
 * that thread by its id.
 */
package com.zaldevex.forum

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun HotRankItem(nav: (Route) -> Unit, hot: MutableState<List<ThreadItem>>) = V6Block {
            V6SecTitle("24 小时热帖榜", "HOT")
            if (hot.value.isEmpty()) LoadingBox() else
            V6RankLines(hot.value) { tid -> nav(Route.Thread(tid)) }
}
