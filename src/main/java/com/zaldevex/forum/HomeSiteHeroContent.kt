/*
 * Renders the home SiteHero header and wires its channel, search, notices and check-in callbacks.
 * The channel is read and written through the caller's getter and setter, and the check-in status
 * lives in a MutableState the caller shares, so writes change the caller's state as well.
 */
package com.zaldevex.forum

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun HomeHeader(
    site: SiteInfo?,
    nav: (Route) -> Unit,
    vm: AppViewModel,
    channel: () -> Int,
    setChannel: (Int) -> Unit,
    checkedIn: MutableState<Boolean>,
) {
        // For example, picking channel 2 stores 2 in channel, while picking 4 navigates to the
        // follow list and leaves channel unchanged.
        SiteHero(
            site = site,
            channel = channel(),
            onChannel = remember(nav) {
                { i: Int ->
                    // Channel 4 opens the follow list instead of switching channel.
                    if (i == 4) nav(Route.FollowList) else setChannel(i)
                }
            },
            onSearch = remember(nav) { { nav(Route.Search) } },
            onNotices = remember(nav) { { nav(Route.Notices) } },
            onCheckIn = remember(vm) { { homeScreenCheckIn(vm, checkedIn) } },
            checkedIn = checkedIn.value,
        )
}
