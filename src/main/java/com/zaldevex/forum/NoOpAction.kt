/*
 * A callback that takes no arguments and does nothing when invoked.
 */
package com.zaldevex.forum

internal class NoOpAction : () -> Unit {
    override fun invoke() {}
}
