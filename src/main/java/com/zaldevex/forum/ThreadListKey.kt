/*
 * Keys list rows by the current page and thread id, so page 2, tid 57 gives "tl_2_57".
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

fun threadListKey(page: MutableState<Int>): (Int, ThreadItem) -> String = { _, t -> "tl_${page.value}_${t.tid}" }
