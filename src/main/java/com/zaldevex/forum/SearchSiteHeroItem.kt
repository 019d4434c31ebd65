/*
 * Renders the search screen's site header, titled from the current keyword, with a notices
 * shortcut and a check-in button whose shown state and update both go through checkedIn.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

private class SearchSiteHeroItem(private val vm: AppViewModel, private val nav: (Route) -> Unit, private val kw: MutableState<String>, private val checkedIn: MutableState<Boolean>) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val site = vm.site
        // Whitespace-only keywords also count as blank, so typing only spaces keeps the
        // placeholder title.
        val title = if (kw.value.isBlank()) "搜索帖子 / 版块 / 用户" else "搜索：${kw.value}"
        SiteHero(site, hint = title, onSearch = {}, onNotices = remember(nav) { { nav(Route.Notices) } }, onCheckIn = remember(vm) { { checkIn(vm, checkedIn) } }, checkedIn = checkedIn.value)
    }
}
