/*
 * Writes each text-field edit into kw, which the search handlers read.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

private class SearchKeywordChange(private val kw: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) { kw.value = value }
}
