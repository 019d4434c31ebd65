/*
 * A stateless callback object that accepts an Int, ignores it and does nothing.
 */
package com.zaldevex.forum

internal object SiteHeroIntAction : (Int) -> Unit {
    override fun invoke(channel: Int) = Unit
}
