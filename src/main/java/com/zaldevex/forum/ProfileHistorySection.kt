/*
 * Provides a lazy-list item for the recently viewed threads, read from a shared MutableState list.
 * The section title's extra action opens the forum route with id 0. Tapping a row opens that
 * thread.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable internal fun ProfileHistorySection(nav: (Route) -> Unit, recent: MutableState<List<ThreadItem>>, cs: ColorScheme) {
        V6Block() {
            // An empty recent list shows LoadingBox instead of rows, so an empty list and a
            // not-yet-filled list look the same.
            V6SecTitle("最近浏览", "HISTORY", "更多 ›") { nav(Route.Forum(0, "最新帖子")) }; if (recent.value.isEmpty()) LoadingBox()
            else recent.value.forEachIndexed { i, t -> Box(Modifier.fillMaxWidth().height(1.dp).background(cs.outlineVariant))
                ThreadRow(t, i, true) { nav(Route.Thread(t.tid)) } }
        }
}
