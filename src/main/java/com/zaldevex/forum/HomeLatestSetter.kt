/*
 * Replaces the latest-threads state with a newly loaded list, so composables that read it
 * recompose.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class HomeLatestSetter(private val latest: MutableState<List<ThreadItem>>) : (List<ThreadItem>) -> Unit {
    override fun invoke(it: List<ThreadItem>) {
        latest.value = it
    }
}
