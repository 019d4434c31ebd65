/*
 * Keys each thread row by its tid and ignores the list index.
 */
package com.zaldevex.forum

internal object ThreadListKeySelector : (Int, ThreadItem) -> Any {
    override fun invoke(index: Int, thread: ThreadItem): Any = thread.tid
}
