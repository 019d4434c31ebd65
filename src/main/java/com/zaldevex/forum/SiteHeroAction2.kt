/*
 * A stateless callback object that does nothing when invoked.
 */
package com.zaldevex.forum

internal object SiteHeroAction2 : () -> Unit {
    override fun invoke() = Unit
}
