/*
 * Renders the notices screen's hero header as a lazy list item, wiring the search, back and
 * check-in actions into SiteHero. Reading checkedIn.value here means any write to that shared
 * state recomposes the header.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class NoticesHeroItem(
    private val vm: AppViewModel,
    private val nav: (Route) -> Unit,
    private val back: () -> Unit,
    private val checkedIn: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val site = vm.site
        val onSearch = remember(nav) { { nav(Route.Search) } }
        val onBack = remember(back) { { back() } }
        // Keyed only on vm, so a new checkedIn with the same vm keeps the earlier lambda.
        val onCheckIn = remember(vm) { { noticesScreenCheckIn(vm, checkedIn) } }
        SiteHero(
            site = site,
            hint = "搜索消息 / 用户",
            onSearch = onSearch,
            onBack = onBack,
            onCheckIn = onCheckIn,
            checkedIn = checkedIn.value,
        )
    }
}
