/*
 * Renders the home SiteHero header and wires its channel, search, notices and check-in callbacks.
 * The channel and check-in status live in MutableState holders that the caller shares. Writes made
 * through these callbacks therefore change the caller's state as well.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class HomeSiteHeroContent(
    private val site: SiteInfo,
    private val nav: (Route) -> Unit,
    private val vm: AppViewModel,
    private val channel: MutableState<Int>,
    private val checkedIn: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // For example, picking channel 2 stores 2 in channel, while picking 4 navigates to the
        // follow list and leaves channel unchanged.
        SiteHero(
            site = site,
            channel = channel.value,
            onChannel = remember(nav) {
                { i: Int ->
                    // Channel 4 opens the follow list instead of switching channel.
                    if (i == 4) nav(Route.FollowList) else { channel.value = i }
                }
            },
            onSearch = remember(nav) { { nav(Route.Search) } },
            onNotices = remember(nav) { { nav(Route.Notices) } },
            onCheckIn = remember(vm) { { homeCheckIn(vm = vm, checkedIn = checkedIn) } },
            checkedIn = checkedIn.value,
        )
    }
}
