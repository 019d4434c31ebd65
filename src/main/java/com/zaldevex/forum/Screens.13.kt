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
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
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
        vm.launch(FollowUsersHandler(users), FollowListFetch())
        vm.launch(FollowThreadsHandler(threads)) { Api.followList("thread", 1).map {
            ThreadItem(it.tid, 0, it.subject, it.author, it.uid, it.avatar, it.replies, 0, false, false, it.time) } }
    }
    // Forums shown in the list: group entries are skipped, at most three
    val forums = vm.site?.forums.orEmpty().filterNot { it.type == "group" }.take(3)
    val p = MaterialTheme.colorScheme
    Column(Modifier.fillMaxSize().background(p.background), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The "···" action navigates to the profile route.
        V6DetailBar("我的关注", back, "···", { nav(Route.Profile) })
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), contentPadding = PaddingValues(bottom = 40.dp)) {
            item { FollowListHeader(nav, users, p) }
            item { FollowListForumSection(forums, nav, p) }
            item { FollowListFeedSection(nav, threads.value, p) }
        }
    }
}

// Followed users: avatar and name side by side (there is no user screen to open).
@Composable private fun FollowListHeader(nav: (Route) -> Unit, users: MutableState<List<FollowItem>>, cs: ColorScheme) {
    V6Block {
        V6SecTitle("关注的人", "USERS")
        if (users.value.isEmpty()) LoadingBox()
        else Row(Modifier.horizontalScroll(rememberScrollState()).padding(top = 6.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            users.value.forEach { u ->
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Avatar(u.avatar, u.username, 40.dp)
                    Text(u.username, color = cs.onSurface, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
