/*
 * Builds the profile tab as one lazy scrolling list: a gradient header with avatar, name and
 * check-in control, a row of five counters, the two newest threads, shortcut rows and a logout
 * entry. Data comes through the view model. Effects keyed on the user's uid reload the profile and
 * the favourite and album counts, while a keyless effect fetches page one of threads once.
 * Check-in state, streak, recent threads and the two counts are remembered locally, so they reset
 * when the screen leaves composition and the effects refill them. QuickRow lays out equal-width
 * labels and reports the tapped index, which each caller maps to navigation or a feature notice.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
fun ProfileScreen(vm: AppViewModel, nav: (Route) -> Unit) {
    val model = vm
    val user = model.user
    // Keyed on the uid, so the profile reloads on login or on a switch of account; a logout
    // changes the key to null and restarts the effect, which then does nothing.
    LaunchedEffect(user?.uid) { if (user != null) model.loadProfile() }

    val p = model.profile
    // Seeded from CheckInState only on first composition; after that, only checkIn changes these
    // two values.
    var checkedIn by remember { mutableStateOf(CheckInState.done()) }
    var streak by remember { mutableStateOf(CheckInState.streak()) }
    // Stays empty until the thread request returns, so the placeholder box shows in the meantime.
    var recent by remember { mutableStateOf(emptyList<ThreadItem>()) }
    // Kept as strings because they go straight into the counter row next to the formatted profile
    // values.
    var favCount by remember { mutableStateOf("0") }
    var albumCount by remember { mutableStateOf("0") }

    // 未登录时只在本地记录签到，登录后走接口
    fun checkIn() {
        // Without a user the streak comes from CheckInState.check() instead of the server, and the
        // toast says it will sync after login.
        if (user == null) {
            streak = CheckInState.check()
            checkedIn = true
            model.toast("签到成功 · 连续 $streak 天（登录后同步）", true)
        } else {
            // launch takes the success callback first and the suspending request second; the
            // server's streak replaces the local one and the reward goes into the toast.
            model.launch({ r: CheckInResult ->
                streak = r.streak; checkedIn = true
                model.toast("签到成功 +${r.reward} 积分 · 连续 ${r.streak} 天", true)
            }) { Api.checkIn() }
        }
    }

    // 最近主题帖（真实数据）
    LaunchedEffect(Unit) {
        // A Unit key runs this once per entry into composition, not on login; take(2) keeps only
        // the first two threads of page one.
        model.launch(
            { list -> recent = list.take(2) },
            { Api.threads(1) }
        )
    }
    // 收藏 / 相册数
    LaunchedEffect(user?.uid) {
        if (user != null) {
            // The favourite count prefers stats.favorites, then the size of the favourites list,
            // then 0; for example, stats null and a list of 5 gives "5".
            model.launch(
                { a -> favCount = "${a.stats?.favorites ?: a.favorites?.size ?: 0}" },
                { Api.favorites(1, 30) }
            )
            // The two requests run independently, and each writes only its own count when it
            // returns.
            model.launch(
                { a -> albumCount = "${a.albums.size}" },
                { Api.albums() }
            )
        } else {
            // Reset on logout so counts from the previous account do not stay on screen.
            favCount = "0"; albumCount = "0"
        }
    }

    val colorScheme = MaterialTheme.colorScheme
    LazyColumn(
        Modifier.fillMaxSize().background(colorScheme.background),
        contentPadding = PaddingValues(bottom = 104.dp)
    ) {
        // 顶部（渐变背景 + 信息区完全重叠 + 编辑/按钮）
        item {
            // The header has a fixed height of 210dp; the title row sits at its top and the info
            // row is aligned to BottomCenter, so both overlap the gradient.
            Box(
                Modifier.fillMaxWidth().height(210.dp)
                    .background(Brush.verticalGradient(listOf(Accent, Color(0xFF121212))))
            ) {
                Row(
                    modifier = Modifier.statusBarsPadding().fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(nativeT("我的", "mine"), color = Color.White, fontWeight = FontWeight.Bold, fontSize = FS.T)
                    Spacer(Modifier.weight(1f))
                    Text(
                        nativeT("编辑资料", "edit"), color = Color.White, fontSize = FS.S,
                        modifier = Modifier.clip(RoundedCornerShape(16.dp))
                            .background(Color.White.copy(alpha = 0.2f))
                            .clickable { nav(Route.EditProfile) }.padding(horizontal = 16.dp, vertical = 6.dp)
                    )
                }
                Row(
                    modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A 90dp circle with a 4dp white border frames an 82dp avatar; tapping opens
                    // profile editing only when a user exists, and "?" is the name fallback.
                    Box(
                        modifier = Modifier.size(90.dp).clip(CircleShape)
                            .background(Color.White.copy(alpha = 0.3f)).border(4.dp, Color.White, CircleShape)
                            .clickable(enabled = user != null) { nav(Route.EditProfile) },
                        contentAlignment = Alignment.Center
                    ) {
                        Avatar(user?.userName ?: "?", size = 82, imageUrl = user?.avatar)
                    }
                    Spacer(Modifier.width(16.dp))
                    Column(Modifier.weight(1f).padding(bottom = 6.dp)) {
                        Text(
                            user?.userName ?: nativeT("未登录", "not logged in"),
                            color = Color.White, fontWeight = FontWeight.Bold, fontSize = FS.H3
                        )
                        Text(
                            if (user != null) "ID: ${user.uid}" else nativeT("登录后查看", "log in first"),
                            color = Color.White.copy(alpha = 0.9f), fontSize = FS.S
                        )
                    }
                    Column(
                        Modifier.padding(bottom = 6.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Once checked in, the button turns grey and its click is disabled, so it
                        // only fires while checkedIn is false.
                        val sigBg =
                            if (checkedIn) colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
                            else Warning
                        Text(
                            if (checkedIn) nativeT("已签到", "checked-in") else nativeT("签到", "check-in"),
                            color = Color.White, fontSize = FS.S, textAlign = TextAlign.Center,
                            modifier = Modifier.clip(RoundedCornerShape(22.dp)).background(sigBg)
                                .clickable(enabled = !checkedIn) { checkIn() }
                                .padding(horizontal = 16.dp).padding(top = 8.dp, bottom = 4.dp)
                        )
                        Text(
                            nativeT("连续 $streak 天", "$streak-day streak"),
                            color = Color.White.copy(alpha = 0.8f), fontSize = FS.XS
                        )
                    }
                }
            }
        }

        // 统计（粉可爱、发帖、回复、收藏、相册）
        item {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(top = 58.dp, bottom = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The first counter's label depends on isNativeMode; profile values show 0 while
                // the profile is still null.
                val cuteLabel = if (model.isNativeMode) "积分" else "粉可爱"
                listOf(cuteLabel to "${p?.cuteCoin ?: 0}", nativeT("发帖", "topics") to "${p?.postCount ?: 0}",
                    nativeT("回复", "replies") to "${p?.replyCount ?: 0}",
                    nativeT("收藏", "likes") to favCount, nativeT("相册", "albums") to albumCount
                ).forEach { (l, n) ->
                    Column(
                        Modifier.weight(1f).clip(RoundedCornerShape(14.dp)).background(MaterialTheme.colorScheme.surface)
                            .padding(vertical = 12.dp), horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(n, color = Accent, fontWeight = FontWeight.Bold, fontSize = FS.LG)
                        Text(l, fontSize = FS.XS, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
        }

        // 最近主题
        item {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(top = 4.dp, bottom = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(nativeT("最近主题", "recent topics"), fontWeight = FontWeight.Medium, fontSize = FS.MD)
                Spacer(Modifier.weight(1f))
                Text(nativeT("查看全部", "view all"), color = colorScheme.onSurfaceVariant, fontSize = FS.XS,
                    modifier = Modifier.clickable { nav(Route.Favorites) }.padding(6.dp))
            }
            // This branch shows until the list arrives, and also whenever the request returns no
            // threads.
            if (recent.isEmpty()) {
                Box(
                    Modifier.padding(horizontal = 20.dp).fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp)).background(colorScheme.surface.copy(alpha = 0.3f))
                        .padding(32.dp), contentAlignment = Alignment.Center
                ) {
                    Text(nativeT("暂无最近浏览的帖子", "No recently viewed topics"), color = colorScheme.onSurfaceVariant, fontSize = FS.S)
                }
            } else {
                Column(Modifier.padding(horizontal = 20.dp).clip(RoundedCornerShape(12.dp)).background(colorScheme.surface.copy(alpha = 0.3f))) {
                    recent.forEachIndexed { i, t ->
                        Row(
                            Modifier.fillMaxWidth().clickable { nav(Route.TopicDetail(t.tid)) }.padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                t.title, fontSize = FS.S, maxLines = 1, overflow = TextOverflow.Ellipsis,
                                color = colorScheme.onSurface, modifier = Modifier.weight(1f).padding(end = 8.dp)
                            )
                            Text(t.dateText, fontSize = FS.MICRO, color = colorScheme.onSurfaceVariant)
                        }
                        // Dividers go only between rows: with two threads, one line is drawn after
                        // index 0.
                        if (i < recent.lastIndex) {
                            Box(Modifier.fillMaxWidth().height(1.dp).background(colorScheme.outlineVariant.copy(alpha = 0.5f)))
                        }
                    }
                }
            }
        }

        // 快捷入口（我的发帖/我的少女/离线阅读 + 我的相册/个人相册）
        item {
            Column(
                Modifier.padding(start = 20.dp, end = 20.dp, top = 16.dp, bottom = 10.dp)
                    .clip(RoundedCornerShape(16.dp)).background(MaterialTheme.colorScheme.surface.copy(alpha = 0.3f))
            ) {
                // Each label is paired with its action so that QuickRow's index maps back to the
                // right lambda; reordering this list changes which tap does what.
                val row1 = listOf(
                    nativeT("我的发帖", "my topics") to { nav(Route.Discuss) },
                    nativeT("我的少女", "my maids") to { nav(
                        if (model.isNativeMode) Route.MaidMall
                        else Route.Maid(initialTab = maidTabLabels[0], openCustomDefault = true, openDetailAfterLoading = true)
                    ) },
                    nativeT("离线阅读", "offline reading") to { model.showFeature() })
                QuickRow(row1.map { it.first }) { i -> row1[i].second() }
                Box(Modifier.fillMaxWidth().height(1.dp).background(MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)))
                // Index 0 shows the feature notice; any other index opens the album page.
                QuickRow(listOf(nativeT("我的相册", "my albums"), nativeT("个人相册", "profile albums"))) { i ->
                    when (i) {
                        0 -> model.showFeature()
                        // 个人相册 → 相册页
                        else -> nav(Route.Album)
                    }
                }
            }
        }

        // 设置
        item {
            Column(
                Modifier.padding(horizontal = 20.dp, vertical = 10.dp)
                    .clip(RoundedCornerShape(16.dp)).background(colorScheme.surface.copy(alpha = 0.3f))
            ) {
                // The index is ignored, so both entries show the same feature notice.
                QuickRow(listOf(nativeT("设置", "settings"), nativeT("关于", "about"))) { model.showFeature() }
            }
        }

        // 退出登录（仅登录后显示）
        if (user != null) {
            // The logout row is added to the list only when a user exists.
            item {
                Text(
                    nativeT("退出登录", "log out"), color = Warning, fontSize = FS.S, textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp)
                        .clip(RoundedCornerShape(12.dp)).clickable { model.logout() }.padding(vertical = 12.dp)
                )
            }
        }
    }
}

/**
 * Each label gets an equal weight share of the row, and onClick receives that label's position, so
 * callers must keep their action order matching the label order; an empty list draws an empty row.
 */
@Composable
fun QuickRow(labels: List<String>, onClick: (Int) -> Unit) {
    Row(Modifier.fillMaxWidth()) {
        labels.forEachIndexed { i, l ->
            Box(
                Modifier.weight(1f).clickable { onClick(i) }.padding(vertical = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                // Limited to one line with an ellipsis, so long translations are truncated rather
                // than wrapped.
                Text(l, fontSize = FS.S, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}
