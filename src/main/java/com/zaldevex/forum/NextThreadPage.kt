/*
 * Increments page before loading, so loadThreadList gets the new page. The pager's enable
 * check is what limits how far it goes.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

fun nextThreadPage(page: MutableState<Int>, vm: AppViewModel, loading: MutableState<Boolean>, list: MutableState<List<ThreadItem>>, fid: Int): () -> Unit = { page.value++; loadThreadList(vm, loading, list, fid, page.value) }
