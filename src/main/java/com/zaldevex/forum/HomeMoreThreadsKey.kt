/*
 * Builds a list key: for example, page 2 and tid 77 give "more_2_77".
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

private class HomeMoreThreadsKey(private val pageDelegate: MutableState<Int>) {

    operator fun invoke(i: Int, t: ThreadItem) = "more_" + pageDelegate.value + "_" + t.tid
}
