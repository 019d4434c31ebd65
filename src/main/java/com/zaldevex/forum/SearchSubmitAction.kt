/*
 * Runs the same doSearch call as the keyboard action, reading kw when invoked so the latest typed
 * text is searched.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

private class SearchSubmitAction(private val vm: AppViewModel, private val kw: MutableState<String>, private val history: MutableState<List<String>>, private val results: MutableState<List<ThreadItem>>, private val searched: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { doSearch(vm, kw, history, results, searched, kw.value) }
}
