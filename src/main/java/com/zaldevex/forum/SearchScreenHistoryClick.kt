/*
 * Adapts doSearch to a one-argument callback, so a tapped keyword is searched using the shared
 * keyword, history, results and searched states this object was built with.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class SearchScreenHistoryClick(private val vm: AppViewModel, private val kw: MutableState<String>,
        private val history: MutableState<List<String>>, private val results: MutableState<List<ThreadItem>>,
        private val searched: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(keyword: String) {
        doSearch(vm, kw, history, results, searched, keyword)
    }
}
