/*
 * Runs a search for the current keyword when the keyboard action fires, passing the shared kw,
 * history, results and searched states to doSearch.
 */
package com.zaldevex.forum

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState

private class SearchKeyboardAction(private val kw: MutableState<String>, private val vm: AppViewModel, private val history: MutableState<List<String>>, private val results: MutableState<List<ThreadItem>>, private val searched: MutableState<Boolean>) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) { doSearch(vm, kw, history, results, searched, kw.value) }
}
