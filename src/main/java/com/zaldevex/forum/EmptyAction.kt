/*
 * A callback that does nothing, for places that need a () -> Unit.
 */
package com.zaldevex.forum

private object EmptyAction : () -> Unit {
    override fun invoke() { }
}
