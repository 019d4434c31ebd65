/*
 * Renders the site hero as a lazy list item, connecting search and category taps to navigation and
 * check-in to the view model and the shared checkedIn flag.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class SiteHeroItem(
    private val vm: AppViewModel,
    private val nav: (Route) -> Unit,
    private val checkedIn: MutableState<Boolean>
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        with(scope) {
            val site = vm.site
            // Each callback is remembered against what it captures, so recomposition reuses the
            // same instance until nav or vm changes.
            val onSearch = remember(nav) { OpenSearchLambda(nav) }
            val onCategories = remember(nav) { OpenCategoriesLambda(nav) }
            // Keyed on vm alone: a different checkedIn state passed with the same vm keeps the
            // lambda built first.
            val onCheckIn = remember(vm) { CheckInLambda(vm, checkedIn) }
            // Reading checkedIn.value here makes the hero recompose when the flag flips.
            SiteHero(
                site = site,
                hint = "搜索你感兴趣的版块",
                onSearch = onSearch,
                onOpenCategories = onCategories,
                onCheckIn = onCheckIn,
                checkedIn = checkedIn.value
            )
        }
    }
}
