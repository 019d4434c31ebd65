/*
 * Builds the forum home screen as one scrolling column of sections, fed by state held locally in
 * HomeScreen. Site info is loaded through the view model only when it is missing, and threads are
 * fetched again whenever the page changes. Filter and page are handed to child sections as getter
 * and setter lambdas, so a section that writes them recomposes the derived lists here.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
fun HomeScreen(vm: AppViewModel, nav: (Route) -> Unit) {
    val site = vm.site
    var threads by remember { mutableStateOf<List<ThreadItem>>(emptyList()) }
    var filter by remember { mutableStateOf(0) }
    var page by remember { mutableStateOf(1) }
    val checkInState = remember { mutableStateOf(CheckInState.done()) }
    LaunchedEffect(Unit) { if (site == null) vm.loadInfo() }
    LaunchedEffect(vm.user) { homeScreenCheckInState(vm, checkInState) }
    // Keyed on page, so each new page set by HomeLoadMore relaunches the fetch, and its result
    // replaces threads.
    LaunchedEffect(page) { vm.launch({ threads = it }) { Api.threadList(0, page) } }
    val shown = remember(threads, filter) {
        // Filter 2 keeps only digest threads, 3 orders them by views descending, and any other
        // value shows threads as fetched.
        when(filter){2->threads.filter{it.digest};3->threads.sortedByDescending{it.views};else->threads}
    }
    val banners = site?.banners ?: emptyList()
    val context = LocalContext.current
    var bannerIndex by remember { mutableStateOf(0) }
    // Rotates the banner carousel every 3.8 s while there is more than one banner.
    LaunchedEffect(banners.size) {
        if (banners.size > 1) {
            while (true) {
                delay(3800)
                // With three banners the index cycles 0, 1, 2, 0.
                bannerIndex = (bannerIndex + 1) % banners.size
            }
        }
    }
    // Derived from the unfiltered threads, so the hot list ignores the current filter.
    val hotThreads = remember(threads) { threads.sortedByDescending { it.views }.take(4) }
    // Drops entries typed "group" before taking at most six, and a null site yields an empty list.
    val forums = remember(site) { site?.forums.orEmpty().filter { it.type != "group" }.take(6) }
    val colors = MaterialTheme.colorScheme
    LazyColumn(
        Modifier.fillMaxSize().background(colors.background),
        contentPadding = PaddingValues(bottom = 104.dp)
    ) {
        item { HomeHeader(site, nav, vm, { filter }, { filter = it }, checkInState) }
        item { HomeQuickLinks(vm, nav, { filter }, { filter = it }, checkInState) }
        item { HomeNotice(site, colors, context) }
        item { HomeChannels(site, nav) }
        item { HomeBanners(banners, bannerIndex, nav, context, colors) }
        item { HomeThreadList(shown, page, colors, nav) }
        item { HomeHotThreads(nav, hotThreads) }
        item { HomeForums(nav, forums) }
        item { HomeLoadMore(shown, page, { page = it }, colors, nav) }
    }
}
