/*
 * Renders the site hero as a lazy-list item, wiring its callbacks to action helpers built from the
 * navigation callback, the view model and two shared states.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class HomeSiteHeroItem(
    private val site: SiteInfo?,
    private val nav: (Route) -> Unit,
    private val vm: AppViewModel,
    private val channel: MutableState<Int>,
    private val checkedIn: MutableState<Boolean>
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val site = site
        val nav = nav
        val vm = vm
        val channel = channel
        val checkedIn = checkedIn
// The channel and check-in values are read here and also passed to the actions that change them,
// so updates recompose this item.
SiteHero(site = site, channel = channel.value, onChannel = homeChannelAction(nav, channel), onMore = homeSiteActionA(nav), onNewThread = homeSiteActionB(nav), onCheckIn = homeCheckInAction(vm, checkedIn), checkedIn = checkedIn.value)
    }
}
