/*
 * Shows the saved search words as chips, with a header action that clears them. Tapping a chip
 * runs that word again through doSearch with the caller's shared states.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun SearchHistoryItem(vm: AppViewModel, scheme: ColorScheme, history: MutableState<List<String>>, kw: MutableState<String>, results: MutableState<List<ThreadItem>>, searched: MutableState<Boolean>) = V6Block {
            V6SecTitle("搜索历史", "HISTORY", "清空 ›") {
                // Clears both the stored preference and the in-memory state, because the block
                // draws only from history.value.
                Prefs.set("search_history", ""); history.value = emptyList(); vm.toast("已清空搜索历史", true)
            }
            Spacer(Modifier.height(9.dp))
            // An empty list shows a hint line instead of an empty chip grid.
            if (history.value.isEmpty()) Text("还没有搜索记录", color = scheme.onSurfaceVariant, fontSize = 9.5.sp)
            else V6Chips(history.value) { w -> doSearch(vm, kw, history, results, searched, w) }
}
