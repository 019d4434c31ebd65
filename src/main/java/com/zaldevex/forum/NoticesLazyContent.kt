/*
 * Builds the message page's lazy list by adding items to a LazyListScope in a fixed order: header,
 * segment selector, toolbar, then either the shown notices or an empty placeholder, a summary of
 * all notices, up to three new notices, a notice bar and hot threads. The shared MutableState
 * values are not read here; they are only passed on to the item composables.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState

/** 消息页列表内容：头部、分段、工具栏、通知列表、最新通知与热门主题。 */
internal class NoticesLazyContent(
    private val shown: List<Notice>,
    private val all: List<Notice>,
    private val vm: AppViewModel,
    private val nav: (Route) -> Unit,
    private val back: () -> Unit,
    private val checkedIn: MutableState<Boolean>,
    private val segment: MutableState<Int>,
    private val hot: MutableState<List<ThreadItem>>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item { NoticesHeaderItem(vm, nav, back, checkedIn) }
        scope.item { SegmentItem(segment) }
        scope.item { ToolbarItem(vm) }
        if (shown.isEmpty()) {
            scope.item { EmptyNoticesItem(vm) }
        } else {
            scope.itemsIndexed(
                items = shown,
                key = { i, n -> if (n.id != 0) "n${n.id}" else "n$i${n.time}" }
            ) { i, n ->
                NoticeRow(n, i, true)
            }
        }
        scope.item { AllNoticesItem(vm, all) }
        // Filters the full list, not the shown one, and yields fewer than three rows when fewer
        // notices are new. Its keys carry their own prefix, as a notice may be in both lists.
        val recent = all.filter { it.isNew }.take(3)
        scope.itemsIndexed(
            items = recent,
            key = { i, n -> if (n.id != 0) "recent${n.id}" else "recent$i${n.time}" }
        ) { i, n ->
            NoticeRow(n, i, true)
        }
        scope.item {
            SelfChangeBar("注销也是哥们自己的事，哥们随时都可以删除删除")
        }
        scope.item { HotThreadsItem(nav, hot) }
    }
}
