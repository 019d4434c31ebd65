/*
 * Draws the pager for a forum's thread list. Both callbacks come from prevThreadPage and
 * nextThreadPage and share the caller's page, loading and list state, so a click changes the page
 * and reloads the list in place. Previous depends on the page number, while next depends on the
 * size of the loaded list.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ThreadListPager(vm: AppViewModel, fid: Int, page: MutableState<Int>, loading: MutableState<Boolean>, list: MutableState<List<ThreadItem>>) {

    Row(Modifier.fillMaxWidth().padding(12.dp), Arrangement.Center, Alignment.Top) {
        // Reading page.value here makes the row recompose whenever the page changes.
        val p = page.value
        // Remembered per vm and fid; the callback reads page.value when clicked, so it never needs
        // rebuilding as the page changes.
        val onPrev = remember(vm, fid) { prevThreadPage(page, vm, loading, list, fid) }
        GhostButton("上一页", onPrev, Modifier.weight(1f), enabled = p > 1, height = 38.dp)
        Spacer(Modifier.width(10.dp))
        // A list of exactly 20 threads still enables next.
        val onNext = remember(vm, fid) { nextThreadPage(page, vm, loading, list, fid) }
        // Only a full page of 20 threads can have a next page
        GhostButton("下一页", onNext, Modifier.weight(1f), enabled = list.value.size >= 20, height = 38.dp)
    }

}
