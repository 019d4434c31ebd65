/*
 * Builds the site hero list item and routes its search, messages and check-in actions.
 */
package com.zaldevex.forum

import androidx.compose.runtime.Composable

@Composable
internal fun ForumsHeader(
    model: AppViewModel,
    nav: (Route) -> Unit,
    checkedIn: Boolean,
    onCheckIn: () -> Unit,
) =
        SiteHero(model.site, hint = "搜索你感兴趣的版块", onSearch = { nav(Route.Search) },
            onNotices = { nav(Route.Notices) }, onCheckIn = onCheckIn,
            checkedIn = checkedIn)
