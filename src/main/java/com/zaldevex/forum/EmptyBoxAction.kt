/*
 * A stateless callback object that does nothing when invoked.
 */
package com.zaldevex.forum

internal object EmptyBoxAction : () -> Unit {
    override fun invoke() = Unit
}
