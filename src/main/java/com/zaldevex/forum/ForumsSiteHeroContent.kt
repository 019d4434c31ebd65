/*
 * Builds the site hero list item and routes its search, messages and check-in actions.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ForumsSiteHeroContent(
    private val vm: AppViewModel,
    private val nav: (Route) -> Unit,
    private val checkedIn: MutableState<Boolean>,
) {
    /**
     * Reading checkedIn.value during composition subscribes this item, so the hero redraws
     * whenever the check-in state changes.
     */
    @Composable operator fun invoke(item: LazyItemScope) =
        SiteHero(vm.site, hint = "搜索你感兴趣的版块", onSearch = SiteHeroFirstAction(nav),
            onNotices = SiteHeroSecondAction(nav), onCheckIn = { checkIn(vm, checkedIn) },
            checkedIn = checkedIn.value)
}
