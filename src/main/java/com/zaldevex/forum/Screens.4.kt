/*
 * Shows the forum home screen: it loads site info once if it is missing, keeps every forum whose
 * type is not "group", and holds local state for the check-in flag, the hot-sort toggle and a
 * short list of threads. Header, navigation row, list header, forum items and the thread section
 * are stacked as items in one LazyColumn and receive that state and the nav callback. Taps become
 * Route values passed to nav.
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
import androidx.compose.ui.unit.dp

@Composable
fun ForumsScreen(vm: AppViewModel, nav: (Route) -> Unit) {
    // Keyed on Unit, so it runs once when the screen enters composition, and it fetches only when
    // no site is cached yet.
    LaunchedEffect(Unit) { if (vm.site == null) vm.loadInfo() }
    val site = vm.site
    // 板块：排除 type 为 "group" 的分组标题，仅保留可进入的板块
    val list = (site?.forums ?: emptyList()).filter { it.type != "group" }

    var hotSort by remember { mutableStateOf(false) }
    // The starting value comes from CheckInState.done(), and remember keeps it only while this
    // screen stays in composition; logged in, the server's state replaces it.
    val checkedIn = remember { mutableStateOf(CheckInState.done()) }
    LaunchedEffect(vm.user) { homeScreenCheckInState(vm, checkedIn) }
    var hotThreads by remember { mutableStateOf<List<ThreadItem>>(emptyList()) }

    // 热门帖子
    LaunchedEffect(Unit) {
        // Runs once per entry and asks for the newest threads, then stores the result in
        // hotThreads.
        vm.launch({ hotThreads = it }) { loadHotThreads() }
    }

    // 热门排序：按 today + threads/50 降序
    val hotSorted = hotSort
    // Keys are compared by equality, so a freshly filtered but equal list does not trigger a
    // re-sort.
    val displayList = remember(list, hotSorted) {
        // For example, today 3 with threads 100 scores 5 and today 4 with threads 0 scores 4, so
        // the first forum is listed first; sortedWith is stable, so equal scores keep their
        // original order.
        if (hotSorted) list.sortedWith { a, b -> compareValues(b.today + b.threads / 50, a.today + a.threads / 50) } else list
    }

    val colorScheme = MaterialTheme.colorScheme
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(colorScheme.background),
        contentPadding = PaddingValues(bottom = 104.dp),
    ) {
        item {
            ForumsHeader(
                model = vm,
                nav = nav,
                checkedIn = checkedIn.value,
                // 每日签到：记录状态并提示连续签到天数
                onCheckIn = { homeScreenCheckIn(vm, checkedIn) },
            )
        }

        item { ForumsNavRow(list = displayList, colorScheme = colorScheme, nav = nav) }

        // 板块列表标题
        item {
            ForumsListHeader(
                hotSort = hotSort,
                onHotSortToggle = { hotSort = !hotSort },
                todayTotal = displayList.sumOf { it.today },
                colorScheme = colorScheme,
                onManageForums = { nav(Route.Profile) },
            )
        }

        item { ForumsItems(list = displayList, onForum = { nav(Route.Forum(it.fid, it.name)) }) }

        item {
            HotThreadsSection(hotThreads = hotThreads, colorScheme = colorScheme, onThread = { nav(Route.Thread(it)) })
        }
    }
}

