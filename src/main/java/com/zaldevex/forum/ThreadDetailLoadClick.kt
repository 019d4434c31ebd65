/*
 * Click callback that loads a thread's detail through loadThreadDetail, using this object's fixed
 * thread id with the loading, detail, page and sort states it was given.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class ThreadDetailLoadClick(
    private val vm: AppViewModel,
    private val loading: MutableState<Boolean>,
    private val detail: MutableState<ThreadDetail?>,
    private val tid: Int,
    private val page: MutableState<Int>,
    private val sort: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        loadThreadDetail(vm, loading, detail, tid, page, sort)
    }
}
