/*
 * Builds a list key from the thread's tid and ignores the index, so tid 42 gives "s_42".
 */
package com.zaldevex.forum

internal object ThreadKey : (Int, ThreadItem) -> Any {
    override fun invoke(index: Int, t: ThreadItem): Any {
        return "s_${t.tid}"
    }
}
