/*
 * Shows the reply section of one thread inside a lazy list item. It reads the ThreadDetail it was
 * built with and writes to MutableState holders that the caller owns and passes in. A sort change
 * from either the segment control or the dropdown menu sets the sort and resets the page to 1,
 * then reloads with those same states. A like goes through LikeResult, whose callback stores
 * a new detail in detailState so the list is drawn again; 回复 opens the editor through ReplyQuoteAction.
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
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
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
internal class ThreadDetailRepliesItem(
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
                // A new order starts from the first page (SortChangeHandler resets it and reloads).
                V6SortSegment(sortState.value, SortChangeHandler(sortState, pageState, vm, loadingState, detailState, tid))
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
            SortMenu(sortMenuState.value, sortState.value, SortMenuSelect(sortMenuState, sortState, pageState, vm, loadingState, detailState, tid))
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
                    // The floor number is the index in this detail's filtered list plus one, shifted
                    // by the replies of the pages before, and the like result replaces only the
                    // post whose pid matches inside a copy of the detail shown then.
                    FloorRow(
                        p,
                        (detail.page - 1) * detail.tpp + i + 1,
                        ReplyQuoteAction(nav, detail, tid, p),
                        LikeResult(vm, detail, p, detailState, tid)
                    )
                }
            }
        }
    }
}

/** 回复排序：键交给服务器（default 楼层序，desc 最新在前，hot 按点赞）。 */
private val REPLY_SORTS = listOf("default" to "默认", "desc" to "最新", "hot" to "最热")

@Composable
private fun V6SortSegment(sort: String, onChange: (String) -> Unit) {
    REPLY_SORTS.take(2).forEach { (k, label) ->
        Text(
            label, Modifier.clickable { onChange(k) }.padding(horizontal = 6.dp),
            color = if (k == sort) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 9.sp, fontWeight = if (k == sort) FontWeight.ExtraBold else FontWeight.Medium
        )
    }
}

/** Dismissing picks the current key again, which only closes the menu. */
@Composable
private fun SortMenu(expanded: Boolean, sort: String, onSelect: (String) -> Unit) {
    DropdownMenu(expanded, onDismissRequest = { onSelect(sort) }) {
        REPLY_SORTS.forEach { (k, label) ->
            DropdownMenuItem(text = { Text(label, fontWeight = if (k == sort) FontWeight.ExtraBold else FontWeight.Normal) }, onClick = { onSelect(k) })
        }
    }
}
