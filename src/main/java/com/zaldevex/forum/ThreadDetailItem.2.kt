/*
 * Shows the reply section of one thread inside a lazy list item. It reads the ThreadDetail it was
 * built with and writes to MutableState holders that the caller owns and passes in. A sort change
 * from either the segment control or the dropdown menu sets the sort and resets the page to 1,
 * then calls load with those same states. A like goes through vm.likePost, and its callback stores
 * a new detail in detailState so the list is drawn again.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Reply block of the thread detail list: a header with sort controls, then a divider and a row for every reply.
internal class ThreadDetailItem(
    private val vm: AppViewModel,
    private val tid: Int,
    private val detail: ThreadDetail,
    private val sortState: MutableState<String>,
    private val pageState: MutableState<Int>,
    private val loadingState: MutableState<Boolean>,
    private val detailState: MutableState<ThreadDetail?>,
    private val sortMenuState: MutableState<Boolean>,
    private val nav: (Route) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Posts flagged first are left out, so the opening post is never shown or numbered here
        // and the empty message depends only on the real replies.
        val posts = detail.posts.filter { p -> !p.first }

        V6Block {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    "全部回复",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                Spacer(Modifier.width(6.dp))
                // The count comes from the thread's replies field, not from posts.size, so it can
                // differ from the number of rows drawn on this page.
                Text(
                    "${detail.thread.replies} 条",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 9.sp
                )
                // The weighted spacer takes up all free width and pushes the sort controls to the
                // right end of the row.
                Spacer(Modifier.weight(1f))
                // The page is set back to 1 before load runs, because load is handed pageState and
                // sortState and a new order should start from the first page.
                V6SortSegment(sortState.value) { s ->
                    sortState.value = s
                    pageState.value = 1
                    load(vm, loadingState, detailState, tid, pageState, sortState)
                }
                Icon(
                    Icons.Filled.ExpandMore,
                    "排序菜单",
                    modifier = Modifier
                        .size(18.dp)
                        .clickable { sortMenuState.value = true },
                    MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // The menu shows only while sortMenuState is true, and a choice closes it first, then
            // applies the same sort, page-reset and reload steps as the segment.
            SortMenu(sortMenuState.value, sortState.value) { s ->
                sortMenuState.value = false
                sortState.value = s
                pageState.value = 1
                load(vm, loadingState, detailState, tid, pageState, sortState)
            }
            if (posts.isEmpty()) {
                Text(
                    "还没有回复，来抢沙发",
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 14.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 10.sp
                )
            } else {
                // A 1dp divider is drawn above every row, the first included, so it also separates
                // the header from the first reply.
                posts.forEachIndexed { i, p ->
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(MaterialTheme.colorScheme.outlineVariant)
                    )
                    // The floor number is the index in this detail's filtered list plus one, not
                    // shifted by the page, and the like result replaces only the post whose pid
                    // matches inside a copy of the captured detail.
                    FloorRow(
                        p,
                        i + 1,
                        { nav(Route.Reply(tid, p.pid, detail.thread.fid)) },
                        { liked: Boolean ->
                            vm.likePost(tid, p.pid, liked) { updated: Post ->
                                detailState.value = detail.copy(
                                    posts = detail.posts.map { if (it.pid == p.pid) updated else it }
                                )
                            }
                        }
                    )
                }
            }
        }
    }
}
