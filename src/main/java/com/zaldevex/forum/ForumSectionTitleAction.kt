/*
 * A stateless callback object that does nothing when invoked.
 */
package com.zaldevex.forum

internal object ForumSectionTitleAction : () -> Unit {
    override fun invoke() = Unit
}
