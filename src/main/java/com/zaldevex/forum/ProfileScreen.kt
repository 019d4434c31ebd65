/*
 * Provides a lazy-list item body that renders the profile block inside V6Block, so the profile
 * section can sit in a LazyColumn.
 * ProfileScreen, the 我的 tab, lists it first; ProfileBlock draws what the section holds.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/*
 * The 我的 tab: its sections in one LazyColumn (profile block, tools, account, recent threads,
 * theme, and sign-out when signed in). Effects keyed on the uid reload the profile and the favourite
 * and album counts; a keyless effect fetches the recent threads once.
 */
@Composable
fun ProfileScreen(vm: AppViewModel, nav: (Route) -> Unit) {
    val user = vm.user
    // Keyed on the uid, so the profile reloads on login or on a switch of account.
    LaunchedEffect(user?.uid) { if (user != null) vm.loadProfile() }
    val favCount = remember { mutableStateOf("0") }
    val albumCount = remember { mutableStateOf("0") }
    val recent = remember { mutableStateOf(emptyList<ThreadItem>()) }
    LaunchedEffect(Unit) { vm.launch(RecentThreadsUpdate(recent), RecentThreadsLoader) }
    // 收藏 / 相册数; reset on logout so counts from the previous account do not stay on screen.
    LaunchedEffect(user?.uid) {
        if (user != null) {
            vm.launch({ p: Pair<List<ThreadItem>, Int> -> favCount.value = p.second.toString() }, FavoritesFirstPageLoader())
            vm.launch(AlbumCountUpdater(albumCount), AlbumsFirstPageLoader())
        } else { favCount.value = "0"; albumCount.value = "0" }
    }
    val cs = MaterialTheme.colorScheme
    LazyColumn(Modifier.fillMaxSize().background(cs.background), contentPadding = PaddingValues(top = 10.dp, bottom = 30.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item { ProfileSection(vm.profile, nav, vm, favCount, albumCount) }
        item { V6Block { ProfileToolsSection(vm.profile, nav, vm, favCount, albumCount) } }
        item { ProfileAccountSection(vm, vm.profile, user, nav) }
        item { ProfileHistorySection(nav, recent, cs) }
        item { ProfileThemeSection(vm, cs) }
        if (user != null) item { Column { ProfileSignOutItem(vm) } }
    }
}

@Composable
internal fun ProfileSection(profile: Profile?, nav: (Route) -> Unit, vm: AppViewModel, favCount: MutableState<String>, albumCount: MutableState<String>) {
        // The favorite and album count states are passed along as is, so updates made elsewhere
        // reach the block.
        V6Block() { ProfileBlock(profile, nav, vm, favCount, albumCount) }
}

/** Avatar, name, ID and group; check-in; the five counters. Signed out, the login entry instead of the ID. */
@Composable
internal fun ProfileBlock(profile: Profile?, nav: (Route) -> Unit, vm: AppViewModel, favCount: MutableState<String>, albumCount: MutableState<String>) {
    val cs = MaterialTheme.colorScheme
    val u = vm.user
    val checkedIn = remember { mutableStateOf(CheckInState.done()) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Avatar(profile?.avatar ?: u?.avatar ?: "", u?.username ?: "?", 52.dp)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(u?.username ?: "未登录", fontSize = 16.sp, fontWeight = FontWeight.ExtraBold, color = cs.onSurface)
            if (u != null) Text("ID: ${u.uid}" + (profile?.groupTitle?.takeIf { it.isNotBlank() }?.let { " · $it" } ?: ""),
                fontSize = 10.sp, color = cs.onSurfaceVariant)
            else Button(OpenLoginAction(nav), Modifier.height(30.dp)) { Text("登录 / 注册", fontSize = 11.sp, fontWeight = FontWeight.Bold) }
        }
        // Same check-in as Home: local when signed out, through the server when signed in.
        Text(if (checkedIn.value) "已签到" else "签到", color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.clip(RoundedCornerShape(99.dp)).background(if (checkedIn.value) cs.outline else cs.primary)
                .clickable(enabled = !checkedIn.value) { homeScreenCheckIn(vm, checkedIn) }.padding(horizontal = 12.dp, vertical = 6.dp))
    }
    Spacer(Modifier.height(12.dp))
    Row(Modifier.fillMaxWidth()) {
        listOf("主题" to "${profile?.threads ?: 0}", "回复" to "${profile?.posts ?: 0}", "积分" to "${profile?.credits ?: 0}",
            "收藏" to favCount.value, "相册" to albumCount.value).forEach { (label, n) ->
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(n, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold, color = cs.primary)
                Text(label, fontSize = 10.sp, color = cs.onSurfaceVariant)
            }
        }
    }
}
