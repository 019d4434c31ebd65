/*
 * Builds the follow-list screen: on entering composition it requests page 1 of followed users and
 * followed threads through the view model, storing each result in remembered state. A column then
 * shows a detail bar above a lazy list with header, forum and thread sections, and the sections
 * recompose when the state fills in.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable fun FollowListScreen(vm: AppViewModel, nav: (Route) -> Unit, back: () -> Unit) {
    // Both lists start empty, so the sections first render with no entries until their request
    // returns.
    val users = remember { mutableStateOf(emptyList<FollowItem>()) }
    val threads = remember { mutableStateOf(emptyList<ThreadItem>()) }
    // Keyed on Unit, so recomposition does not refetch; the two requests are independent.
    LaunchedEffect(Unit) {
        vm.launch({ users.value = it }) { NgaApi.f6FollowUsers(1u) }
        vm.launch({ threads.value = it }) { NgaApi.f6FollowThreads(1u) }
    }
    // Forums shown in the list: group entries are skipped, at most three
    val forums = vm.site?.forums.orEmpty().filterNot { it.type == "group" }.take(3)
    val p = MaterialTheme.colorScheme
    Column(Modifier.fillMaxSize().background(p.background), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The "···" action navigates to the profile route.
        V6DetailBar("我的关注", back, "···", { nav(Route.Profile) })
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), contentPadding = PaddingValues(bottom = 40.dp)) {
            item { FollowListHeader(nav, users, p) }
            item { FollowListForums(forums, nav, p) }
            item { FollowListThreads(nav, threads, p) }
        }
    }
}
