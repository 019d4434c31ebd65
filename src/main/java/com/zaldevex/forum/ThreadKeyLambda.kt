/*
 * Builds a lazy-list key from the thread's tid with the ft_ prefix and ignores the index.
 */
package com.zaldevex.forum

object ThreadKeyLambda : (Int, ThreadItem) -> Any {
    override fun invoke(index: Int, t: ThreadItem): Any = "ft_${t.tid}"
}
