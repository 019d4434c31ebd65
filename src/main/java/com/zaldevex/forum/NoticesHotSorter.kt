/*
 * Function object that stores into the hot state the first four items of a list ordered by
 * NoticesSortComparator.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class NoticesHotSorter(
    private val hotState: MutableState<List<ThreadItem>>
) : (List<ThreadItem>) -> Unit {
    override fun invoke(list: List<ThreadItem>) {
        // Lists shorter than four are kept whole; sortedWith returns a new list and leaves the
        // input unchanged.
        hotState.value = list.sortedWith(NoticesSortComparator).take(4)
    }
}
