/*
 * Lazy-list key for history rows: "h_" plus the thread tid, ignoring the index.
 */
package com.zaldevex.forum

private object HistoryItemKey : (Int, ThreadItem) -> Any? {
    override fun invoke(index: Int, t: ThreadItem): Any {
        return "h_${t.tid}"
    }
}
