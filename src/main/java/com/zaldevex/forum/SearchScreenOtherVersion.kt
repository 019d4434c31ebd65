/*
 * Builds a search page with three parts: a keyword field with a search button, a row of fixed
 * trending keywords, and a search-history section that appears only when history exists. Every way
 * of starting a search leads to doSearch with the same state holders: the keyboard's search
 * action, the button, a trending chip or a history chip. This keeps the search handling in one
 * place. The caller owns the state holders, and this screen only reads them or passes them on, so
 * any change to historyState recomposes the list.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

/**
 * Takes MutableState holders rather than plain values so that doSearch and the clear action can
 * update them and the caller sees the changes.
 */
@Composable
private fun SearchScreen(
    vm: AppViewModel,
    kwState: MutableState<String>,
    historyState: MutableState<List<String>>,
    resultsState: MutableState<List<ThreadItem>>,
    searchedState: MutableState<Boolean>,
) {
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            item {
                // Modifier.weight(1f) on the field gives it all the row width left after the
                // spacer and the fixed-height button.
                Row(modifier = Modifier.padding(12.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The field is controlled: each edit is written into kwState and read back
                    // from it, so the field always shows whatever kwState holds.
                    OutlinedTextField(
                        value = kwState.value,
                        onValueChange = { kwState.value = it },
                        modifier = Modifier.weight(1f),
                        placeholder = { Text("关键词") },
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = MaterialTheme.colorScheme.surface,
                            unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                            focusedBorderColor = MaterialTheme.colorScheme.primary,
                            unfocusedBorderColor = MaterialTheme.colorScheme.outline,
                        ),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(onSearch = { doSearch(vm, kwState, historyState, resultsState, searchedState, kwState.value) }),
                    )
                    Spacer(Modifier.width(8.dp))
                    // Like the keyboard's search action, the button searches kwState.value as it
                    // stands at the moment of the click.
                    Button(
                        onClick = { doSearch(vm, kwState, historyState, resultsState, searchedState, kwState.value) },
                        modifier = Modifier.height(54.dp),
                        shape = RoundedCornerShape(12.dp),
                    ) {
                        Text("搜索")
                    }
                }
            }
            item {
                // Each chip passes its own label as the keyword rather than the field text, so
                // tapping "法师加点" searches that term even if the field holds something else.
                TrendingChips(listOf("血色城堡", "+13 追月神弓", "法师加点", "战盟招募", "双倍经验", "回归礼包", "担保交易", "八层开荒"), onClick = { kw -> doSearch(vm, kwState, historyState, resultsState, searchedState, kw) })
            }
            // This condition reads historyState.value during composition, so emptying the list
            // removes both the header and the chips on the next recomposition.
            if (historyState.value.isNotEmpty()) {
                item {
                    // Clearing writes an empty string to the stored "search_history" preference,
                    // then empties the in-memory list and shows a toast. Both writes are needed so
                    // the section hides at once and the stored preference no longer keeps the old
                    // entries.
                    V6SecTitle("搜索历史", "HISTORY", "清空 ›", onMore = {
                        Prefs.set("search_history", "")
                        historyState.value = emptyList()
                        vm.toast("已清空搜索历史", true)
                    })
                }
                item {
                    // Tapping a history entry searches it again
                    TrendingChips(historyState.value, onClick = { kw -> doSearch(vm, kwState, historyState, resultsState, searchedState, kw) })
                }
            }
        }
    }
}
