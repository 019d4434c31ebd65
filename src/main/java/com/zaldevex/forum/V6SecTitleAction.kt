/*
 * A shared callback that does nothing when invoked.
 */
package com.zaldevex.forum

// 空操作回调
internal object V6SecTitleAction : () -> Unit {
    override fun invoke() {}
}
