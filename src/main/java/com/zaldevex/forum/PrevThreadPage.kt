/*
 * The returned callback decrements page first, so the load gets the new page number. On page 1 it
 * does nothing.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

fun prevThreadPage(page: MutableState<Int>, vm: AppViewModel, loading: MutableState<Boolean>, list: MutableState<List<ThreadItem>>, fid: Int): () -> Unit = { if (page.value > 1) { page.value--; loadThreadList(vm, loading, list, fid, page.value) } }
