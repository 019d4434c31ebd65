/*
 * Singleton callback that does nothing, for any place that needs a no-argument action.
 */
package com.zaldevex.forum

/** PostCard 的默认无操作回调。 */
internal object PostCardNoOp : () -> Unit {
    override fun invoke() {}
}
