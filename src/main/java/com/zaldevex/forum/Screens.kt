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
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.Whatshot
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.filled.EmojiEmotions
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import android.content.Context
import android.net.Uri
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.ui.text.style.TextAlign
import kotlin.io.use
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Tag
import androidx.compose.material.icons.rounded.Whatshot
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.material3.ColorScheme
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Mood
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.PersonOff
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Tag
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow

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

/*
 * Records a home-screen check-in, locally via CheckInState when no user is logged in, otherwise
 * through Api.checkIn(); both paths set the boolean state true and toast the streak. Two helpers
 * read and write an int state.
 */
// ================================================================ 首页(无论坛账号也能) ================================================================

fun homeScreenCheckIn(model: AppViewModel, state: MutableState<Boolean>) {
    if (model.user == null) {
        // Not logged in: record the check-in locally only
        val streak = CheckInState.check()
        setCheckedIn(state, true)
        model.toast("签到成功 · 连续 $streak 天（登录后同步到论坛）", true)
        return
    }
    // The callback takes the API result, whose streak and reward fill the toast.
    model.launch({ res -> setCheckedIn(state, true)
        model.toast("签到成功 · 连续 ${res.streak} 天 · +${res.reward} 积分", true) }) {
        Api.checkIn()
    }
}

// Logged in, the server tells whether today's check-in is done, so it still shows after a restart.
fun homeScreenCheckInState(model: AppViewModel, state: MutableState<Boolean>) {
    if (model.user != null) model.launch({ res: CheckInResult -> setCheckedIn(state, res.today) }) { Api.checkInState() }
}

fun intStateValue(state: MutableState<Int>) =
    state.value

private fun setIntState(state: MutableState<Int>, value: Int) =
    run { state.value = value }

/*
 * Builds a home-screen shortcut strip by laying out a fixed list of five label, icon and action
 * triples as equal-width clickable columns inside a rounded, bordered surface row. Navigation goes
 * through the supplied nav callback. Hot posts and check-in are handed to the caller's onHot and
 * onCheckIn lambdas. The view model is read only for its needVerify flag when the scan entry is
 * tapped.
 */
// A row of tappable entries for hot posts, boards, posting, scanning and daily check-in,
// each drawn with its icon and label.
@Composable
internal fun QuickEntries(
    model: AppViewModel,
    nav: (Route) -> Unit,
    onHot: () -> Unit,
    onCheckIn: () -> Unit,
) {
    // Each Triple pairs a label with an icon and a click lambda. The scan entry reads
    // model.needVerify at tap time rather than at composition, so it goes to EmailVerify while
    // verification is pending and to Scan otherwise.
    val entries = listOf(
        Triple("热帖", Icons.Filled.Whatshot) { onHot() },
        Triple("版块", Icons.Filled.GridView) { nav(Route.Forums) },
        Triple("发帖", Icons.Filled.Edit) { nav(Route.Editor(0)) },
        Triple("扫码", Icons.Filled.QrCode) { if (model.needVerify) nav(Route.EmailVerify) else nav(Route.Scan) },
        Triple("签到", Icons.Filled.CalendarMonth) { onCheckIn() },
    )
    // Padding comes before clip and background, so the outer 12dp horizontal and 10dp vertical
    // padding acts as a margin around the rounded card. The 12dp vertical padding after the border
    // spaces the entries inside it.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 10.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(MaterialTheme.colorScheme.surface)
            .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(14.dp))
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives all five columns equal width, which leaves SpaceEvenly no spare room to
        // spread. The loop index i goes to ForumGlyph along with the title.
        entries.forEachIndexed { i, (title, icon, action) ->
            Column(
                Modifier
                    .weight(1f)
                    .clickable { action() },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ForumGlyph(title, i, 40.dp, icon)
                Spacer(Modifier.height(6.dp))
                Text(title, color = MaterialTheme.colorScheme.onSurface, fontSize = 10.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/*
 * Renders one forum thread as a Compose list entry. It shows a header with the author's avatar,
 * level and time, then tag pills, a bold title, a summary and a cover thumbnail, then a divider
 * and a row of counts. Everything comes from the passed ThreadItem plus the row's list index,
 * which also decides the pinned pill, the avatar's online flag and the cover seed. The embedded
 * flag switches between a bare clickable block and a bordered, rounded standalone card.
 */
// Draws one thread entry with its avatar, tags, title, summary and meta line.
@Composable
fun ThreadRow(t: ThreadItem, index: Int = 0, embedded: Boolean = false, onClick: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    // With a non-blank forum, the label is its first four characters, toned by
    // categoryTone(forum); otherwise threadCategory derives both label and tone from the subject.
    val (category, tone) =
        if (t.forum.isNotBlank()) t.forum.take(4) to categoryTone(t.forum) else threadCategory(t.subject)
    // A blank summary is replaced by a generated sentence naming the author, the forum (or a fixed
    // name when the forum is blank) and the reply count.
    val summary = t.summary.ifBlank {
        "${t.author} 在「${t.forum.ifBlank { "暗夜奇迹" }}」发起了讨论 · 已有 ${t.replies} 条回复，点击查看详情与全部楼层"
    }
    Column(
        modifier = if (embedded) {
            // Embedded rows get no surface, border or horizontal inset, only vertical padding.
            Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 9.dp)
        } else {
            // clip comes before background and border so the fill is rounded; clickable comes
            // before the inner 12.dp padding so that padding is tappable too.
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp).clip(RoundedCornerShape(13.dp)).background(colors.surface).border(1.dp, colors.outline, RoundedCornerShape(13.dp)).clickable(onClick = onClick).padding(12.dp)
        }
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Every third index shows offline: indices 2, 5 and 8 give false, while index 4 gives
            // 4 % 3 = 1, so online.
            Avatar(t.avatar, t.author, 26.dp, online = index % 3 != 2)
            Spacer(Modifier.width(7.dp))
            // Weight with fill = false lets a long name shrink and ellipsize rather than push the
            // badge and time out, while a short name takes only its own width.
            Text(t.author, color = colors.onSurfaceVariant, fontSize = 10.5.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f, fill = false))
            Spacer(Modifier.width(5.dp))
            // For non-negative ids the level runs from 3 to 14; authorId 25 gives 3 + 25 % 12 = 4.
            LevelBadge(3 + t.authorId % 12)
            // Only the row at index 0 gets this pill, whatever the thread data says.
            if (index == 0) { Spacer(Modifier.width(5.dp)); TagPill("置顶", TagTone.Orange) }
            Spacer(Modifier.width(7.dp))
            Text(t.time, color = colors.onSurfaceVariant, fontSize = 10.sp)
        }
        Spacer(Modifier.height(9.dp))
        Row {
            Column(Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TagPill(category, tone)
                    if (t.digest) { Spacer(Modifier.width(5.dp)); TagPill("精华", TagTone.Purple) }
                    // Shown only when views exceed 300, so exactly 300 gets no pill.
                    if (t.views > 300) { Spacer(Modifier.width(5.dp)); TagPill("热", TagTone.Red) }
                }
                Spacer(Modifier.height(6.dp))
                Text(t.subject, color = colors.onSurface, fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.ExtraBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Spacer(Modifier.height(5.dp))
                Text(summary, color = colors.onSurfaceVariant, fontSize = 10.sp, lineHeight = 15.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            Spacer(Modifier.width(9.dp))
            // The seed adds the index to fid, so with fid 7 the rows at index 0 and 1 pass 7 and
            // 8.
            CoverThumb(category, t.fid + index)
        }
        Spacer(Modifier.height(10.dp))
        Box(Modifier.fillMaxWidth().height(1.dp).background(colors.outlineVariant))
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Only views goes through formatCount; replies and likes show as plain integers.
            MetaIcon(Icons.Filled.Visibility, formatCount(t.views)); Spacer(Modifier.width(11.dp))
            MetaIcon(Icons.Filled.ChatBubbleOutline, t.replies.toString()); Spacer(Modifier.width(11.dp))
            MetaIcon(Icons.Filled.ThumbUp, t.likes.toString())
            Spacer(Modifier.weight(1f))
            // When lasttime is blank, the thread's own time is shown instead.
            Text("最后回复 ${t.lasttime.ifBlank { t.time }}", color = colors.onSurfaceVariant, fontSize = 9.5.sp, maxLines = 1)
        }
    }
}

/**
 * Branches are checked in order and the first match wins, so a subject containing both 公告 and 攻略
 * is tagged 公告.
 */
private fun threadCategory(subject: String): Pair<String, TagTone> = when {
    subject.contains("公告") || subject.contains("版规") || subject.contains("通知") -> "公告" to TagTone.Red
    subject.contains("攻略") || subject.contains("教程") || subject.contains("心得") -> "攻略" to TagTone.Brand
    subject.contains("交易") || subject.contains("出售") || subject.contains("收购") -> "交易" to TagTone.Orange
    subject.contains("组队") || subject.contains("招募") || subject.contains("开荒") -> "组队" to TagTone.Teal
    subject.contains("求助") || subject.contains("请问") || subject.contains("怎么") -> "求助" to TagTone.Purple
    subject.contains("活动") || subject.contains("福利") -> "活动" to TagTone.Green
    else -> "讨论" to TagTone.Neutral
}

/*
 * Shows the forum home screen: it loads site info once if it is missing, keeps every forum whose
 * type is not "group", and holds local state for the check-in flag, the hot-sort toggle and a
 * short list of threads. Header, navigation row, list header, forum items and the thread section
 * are stacked as items in one LazyColumn and receive that state and the nav callback. Taps become
 * Route values passed to nav.
 */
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

/*
 * Shows one forum's threads as a header bar, a counter row with a tab filter, and a scrolling
 * list. The thread list, page, loading flag and tab are Compose states created here. The same
 * states are passed to the loader, the filter and the load-more item. Any write to them recomposes
 * the counter and the list.
 */
// Thread list of one forum: loads its threads, keeps the current tab and page,
// and lays out the header bar, the counter row with the tab filter,
// and the scrolling list of threads.
@Composable
fun ThreadListScreen(vm: AppViewModel, fid: Int, name: String, nav: (Route) -> Unit, back: () -> Unit) {
    val threads = remember { mutableStateOf<List<ThreadItem>>(emptyList()) }
    val page = remember { mutableStateOf(1) }
    // Starting as true makes the first frame show LoadingItem instead of EmptyItem before page 1
    // arrives.
    val loading = remember { mutableStateOf(true) }
    // 列表筛选：0 全部 / 1 精华 / 2 热议（浏览数降序）
    val tab = remember { mutableStateOf(0) }
    // Keyed on fid, so page 1 is loaded again when the forum changes; the unkeyed states above are
    // kept across that change.
    LaunchedEffect(fid) { loadThreadList(vm, loading, threads, fid, 1) }
    // Reading the list and tab here makes them the keys of the remember below, so the shown list
    // is rebuilt when either changes.
    val all = threadListValue(threads)
    val tabV = selectedTabValue(tab)
    // 按当前页签处理后的列表：精华筛选、热议按浏览数降序、全部保持原序
    val shown = remember(all, tabV) {
        when (selectedTabValue(tab)) {
            1 -> threadListValue(threads).filter { it.digest }
            // Descending views, for example 10, 50, 30 becomes 50, 30, 10; sortedWith is stable,
            // so ties keep load order.
            2 -> threadListValue(threads).sortedWith { a, b -> compareValues(b.views, a.views) }
            else -> threadListValue(threads)
        }
    }
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        V6DetailBar(name, back, "发帖", { nav(Route.Editor(fid)) })
        // 帖子数、当前页与列表筛选
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 9.dp),
            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start,
        ) {
            // Counts the whole loaded list, not the filtered one, so the count does not drop when
            // the digest tab is active.
            Text(
                "共 ${threadListValue(threads).size} 帖 · 第 ${pageValue(page)} 页",
                modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 10.sp,
            )
            // v6 list-filter：全部 / 精华 / 热议(浏览数降序)
            ListFilter(selectedTabValue(tab), { setSelectedTab(tab, it) })
        }
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth(), contentPadding = PaddingValues(bottom = 20.dp)) {
            // The spinner appears only while nothing is loaded, so later loads leave the existing
            // rows visible. An empty page after the first keeps the pager, to go back.
            if (loadingValue(loading) && threadListValue(threads).isEmpty()) item { LoadingBox() }
            else if (threadListValue(threads).isEmpty() && pageValue(page) == 1) item { ThreadListEmpty(nav, fid) }
            else {
                // 帖子行
                itemsIndexed(shown, key = { i, _ -> "${pageValue(page)}_$i" }) { i, t -> ThreadRow(t, i) { nav(Route.Thread(t.tid)) } }
                item { ThreadListPager(vm, fid, page, loading, threads) }
            }
        }
    }
}

/*
 * Holds the thread list screen's state helpers, the loader that fills the thread list, and the tab
 * filter row. Small getters and setters read and write Compose MutableState holders passed in by
 * the caller. loadThreadList raises the loading flag, fetches one page through the view model,
 * then stores the result and lowers the flag. ListFilter owns no state: it draws the selected
 * index it receives and reports taps through onSelect.
 */
private fun setThreadList(state: MutableState<List<ThreadItem>>, list: List<ThreadItem>) { state.value = list }
internal fun threadListValue(state: MutableState<List<ThreadItem>>) = state.value
/**
 * Each wrapper only reads or assigns .value, so writes trigger recomposition of any composable
 * reading that state.
 */
internal fun pageValue(state: MutableState<Int>) = state.value
private fun setPage(state: MutableState<Int>, value: Int) { state.value = value }
internal fun loadingValue(state: MutableState<Boolean>) = state.value
private fun setLoading(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun selectedTabValue(state: MutableState<Int>) = state.value
internal fun setSelectedTab(state: MutableState<Int>, value: Int) { state.value = value }

/**
 * Loading is set before the fetch starts, so the UI can show it at once; the same callback that
 * stores the list then clears it.
 */
internal fun loadThreadList(model: AppViewModel, loading: MutableState<Boolean>, list: MutableState<List<ThreadItem>>, fid: Int, page: Int) {
    setLoading(loading, true)
    model.launch({ setThreadList(list, it); setLoading(loading, false) }) { Api.threadList(fid, page) }
}

@Composable
internal fun ListFilter(selected: Int, onSelect: (Int) -> Unit) {
    val colors = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(colors.surfaceVariant)
            .padding(2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The label's position is the index passed to onSelect, so reordering this list changes
        // what stored tab values mean.
        listOf("全部", "精华", "热门").forEachIndexed { index, item ->
            val isSelected = index == selected
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(if (isSelected) colors.primary else Color.Transparent)
                    .clickable { onSelect(index) }
                    .padding(horizontal = 9.dp, vertical = 4.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Selected text is white on the primary background; others use onSurfaceVariant on
                // the transparent background.
                Text(item, color = if (isSelected) Color.White else colors.onSurfaceVariant, fontSize = 9.sp, fontWeight = if (isSelected) FontWeight.ExtraBold else FontWeight.Medium)
            }
        }
    }
}

/*
 * Renders the detail screen for one thread. Remembered state holds the loaded detail, the page,
 * the sort key, a loading flag and two menu toggles. These holders are passed by reference to
 * helper functions and list items so they can change the screen. A LaunchedEffect keyed on tid
 * starts the first load. The body shows a loading box, an empty box with a back action, or a list
 * with header, floor, replies and pager.
 */
@Composable
fun ThreadDetailScreen(model: AppViewModel, tid: Int, nav: (Route) -> Unit, back: () -> Unit) {
    // A null value means no detail is loaded yet; together with loading it picks which body is
    // shown.
    val detail = remember { mutableStateOf<ThreadDetail?>(null) }
    // Page starts at 1 and sort at "default"; both go to the loader and to the reply and pager
    // items, so changes made there reach later loads.
    val page = remember { mutableStateOf(1) }
    val sort = remember { mutableStateOf("default") }
    val loading = remember { mutableStateOf(true) }
    val moreMenuShown = remember { mutableStateOf(false) }
    val sortMenuShown = remember { mutableStateOf(false) }
    // Reload whenever the thread id changes.
    LaunchedEffect(tid) { loadThreadDetail(model, loading, detail, tid, page, sort) }
    // Read once so the null checks below smart-cast and every branch in this pass sees the same
    // value.
    val detailValue = detail.value
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // The trailing action flips the menu flag, so tapping "···" a second time hides the menu.
        V6DetailBar("帖子详情", back, "···", { moreMenuShown.value = !moreMenuShown.value })
        if (moreMenuShown.value) {
            if (detailValue != null) {
                V6Block {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
                        // If detailValue.followed is true, the unfollow label is shown.
                        val followValue = if (detailValue.followed) "取消关注帖子" else "关注帖子"
                        Text(
                            followValue,
                            Modifier.clickable(onClick = ThreadDetailFollowAction(model, detailValue, detail, moreMenuShown, tid)),
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            "刷新",
                            Modifier.clickable(onClick = ThreadDetailReloadAction(moreMenuShown, model, loading, detail, tid, page, sort)),
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
        // The spinner appears only when nothing is loaded yet; during a reload with a detail
        // already present, the old content stays.
        if (loading.value && detailValue == null) {
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) { LoadingBox() }
        } else if (detailValue == null) {
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) { EmptyBox("帖子不存在或已被删除", Modifier, "返回", back) }
        } else {
            // Weight 1 fills the space between the top bar and the reply bar.
            LazyColumn(
                Modifier.weight(1f).fillMaxWidth(),
                contentPadding = PaddingValues(bottom = 14.dp)
            ) {
                item { ThreadDetailItem(detailValue, model, detail) }
                item { ThreadDetailPostsItem(detailValue) }
                item { with(ThreadDetailRepliesItem(model, tid, detailValue, sort, page, loading, detail, sortMenuShown, nav)) { Content() } }
                item { with(ThreadDetailPagerItem(model, tid, detailValue, page, loading, detail, sort)) { Pager() } }
            }
        }
        if (detailValue != null) {
            // The reply bar appears only once a detail is loaded, because every action needs
            // detailValue.fid. All four open Route.Editor for the same fid and tid, and three of
            // them add an empty string and a mode word.
            V6ReplyBar(
                { nav(Route.Editor(detailValue.fid, tid)) },
                { nav(Route.Editor(detailValue.fid, tid, "", "emoji")) },
                { nav(Route.Editor(detailValue.fid, tid, "", "image")) },
                { nav(Route.Editor(detailValue.fid, tid, "", "video")) }
            )
        }
    }
}

/** 底部回复栏：点输入框回复，右侧三个按钮直接打开编辑器的表情、图片、视频工具。 */
@Composable
internal fun V6ReplyBar(onReply: () -> Unit, onEmoji: () -> Unit, onImage: () -> Unit, onVideo: () -> Unit) {
    val s = MaterialTheme.colorScheme
    Row(Modifier.fillMaxWidth().background(s.surface).padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier.weight(1f).height(34.dp).clip(RoundedCornerShape(17.dp)).background(s.surfaceVariant)
                .clickable(onClick = onReply).padding(horizontal = 12.dp),
            contentAlignment = Alignment.CenterStart
        ) { Text("说点什么…", color = s.onSurfaceVariant, fontSize = 11.sp) }
        listOf(Icons.Filled.EmojiEmotions to onEmoji, Icons.Filled.Image to onImage, Icons.Filled.Videocam to onVideo).forEach { (icon, onClick) ->
            Icon(icon, null, Modifier.padding(start = 10.dp).size(22.dp).clickable(onClick = onClick), s.onSurfaceVariant)
        }
    }
}

/*
 * Draws one reply row in a threaded floor list and works out a file name for a content Uri.
 * FloorRow keeps no state: it renders the Post it is given and reports taps through onReply and
 * onLike, so the caller must update liked and likeCount and recompose. displayName queries the
 * content resolver once and falls back to a generated name when no usable row or column comes
 * back.
 */
/** 楼中楼的一层（回复）：无卡片。 */
@Composable
internal fun FloorRow(post: Post, no: Int, onReply: () -> Unit, onLike: (Boolean) -> Unit) {
    // The color scheme is read once so the badge, the author line and the reply link all use the
    // current theme.
    val p = MaterialTheme.colorScheme
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 11.dp),
        verticalAlignment = Alignment.Top
    ) {
        // A small rounded badge shows the floor number; for example no = 3 renders "#3" in white
        // on the primary color.
        Box(
            Modifier
                .size(21.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(p.primary),
            contentAlignment = Alignment.Center
        ) {
            Text("#$no", color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.ExtraBold)
        }
        Spacer(Modifier.width(9.dp))
        // weight(1f) gives this column all the width left after the 21dp badge and the 9dp gap.
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Avatar(post.avatar, post.author, 22.dp)
                Spacer(Modifier.width(6.dp))
                Text(
                    post.author,
                    color = p.onSurface,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.ExtraBold,
                    maxLines = 1
                )
                Spacer(Modifier.width(6.dp))
                Text(post.time, color = p.onSurfaceVariant, fontSize = 9.sp)
            }
            Spacer(Modifier.height(6.dp))
            RichPostText(post.html, Modifier, true)
            VideoStrip(post.media)
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // onLike gets the requested new state, the negation of the current one, so tapping
                // an already liked post passes false.
                Row(
                    modifier = Modifier.clickable { onLike(!post.liked) },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // While the post is liked, both the icon and the count switch to the theme's
                    // like color.
                    val thumbIcon = if (post.liked) Icons.Filled.Favorite else Icons.Filled.ThumbUp
                    Icon(
                        thumbIcon,
                        null,
                        Modifier.size(12.dp),
                        if (post.liked) LocalAnye.current.like else p.onSurfaceVariant
                    )
                    Spacer(Modifier.width(3.dp))
                    Text(
                        "${post.likeCount}",
                        color = if (post.liked) LocalAnye.current.like else p.onSurfaceVariant,
                        fontSize = 9.sp
                    )
                }
                Spacer(Modifier.width(12.dp))
                // weight(1f) with TextAlign.End pushes the reply link to the right edge, while the
                // like control stays at the left.
                Text(
                    "回复",
                    modifier = Modifier.weight(1f).clickable { onReply() },
                    color = p.primary,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.End
                )
            }
        }
    }
}

/*
 * Shows uploaded media as a grid of square tiles, four per row, with an add tile always last. The
 * item list gets one null placeholder appended, is split into rows, and each cell becomes an image
 * thumbnail loaded from its absolute URL, a video-style tile, or the add tile. The grid keeps no
 * state of its own: the remove badge and the add tile only report through onRemove and onAdd, so a
 * change shows only when the caller passes a new list.
 */
@Composable
internal fun MediaGrid(items: List<UploadResult>, onRemove: (UploadResult) -> Unit, onAdd: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    // A trailing null cell acts as the "add" button.
    val cells = items + listOf<UploadResult?>(null)
    // With five uploads there are six cells, giving rows of four and two; an empty list gives a
    // single row holding only the add tile.
    val rows = cells.chunked(4)
    Column(Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 11.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        rows.forEach { row ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                // The item is null only for the appended add cell, so the null checks below tell
                // the add tile apart from uploads.
                row.forEach { item ->
                    Box(
                        Modifier.weight(1f).aspectRatio(1f)
                            .clip(RoundedCornerShape(9.dp))
                            .background(if (item == null) Color.Transparent else colors.surfaceVariant)
                            .then(if (item == null) Modifier.border(1.5.dp, colors.outline, RoundedCornerShape(9.dp)) else Modifier)
                            .clickable { if (item == null) onAdd() },
                        contentAlignment = Alignment.Center,
                    ) {
                        if (item == null) {
                            Text("+", color = colors.onSurfaceVariant, fontSize = 19.sp)
                        } else {
                            // Any type other than "image" gets the gradient and play icon tile
                            // instead of a loaded thumbnail.
                            if (item.type == "image") {
                                AsyncImage(model = Api.absolute(item.url), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                            } else {
                                Box(Modifier.fillMaxSize().background(Brush.linearGradient(listOf(Color(0xFF0A3FD0), Color(0xFF12A9B8)))))
                                Icon(Icons.Filled.PlayArrow, null, Modifier.size(22.dp), Color.White)
                                Box(Modifier.align(Alignment.BottomEnd).padding(3.dp).clip(RoundedCornerShape(3.dp)).background(Color.Black.copy(alpha = .6f)).padding(horizontal = 3.dp, vertical = 1.dp)) {
                                    Text("00:18", color = Color.White, fontSize = 7.sp)
                                }
                            }
                            // The badge comes last in the Box, so it draws above the thumbnail and
                            // takes taps on its own.
                            Box(Modifier.align(Alignment.TopEnd).size(16.dp).clip(CircleShape).background(Color.Black.copy(alpha = .55f)).clickable { onRemove(item) }, contentAlignment = Alignment.Center) {
                                Icon(Icons.Filled.Close, null, Modifier.size(10.dp), Color.White)
                            }
                        }
                    }
                }
                // Weighted spacers fill a short last row so its tiles keep the same width as tiles
                // in full rows; a row of two gets two spacers.
                repeat(4 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

/*
 * Renders a stateless emoji picker. The caller owns the selected group and receives every tap
 * through the two callbacks, while the panel only reads the view model's smiley list. The selected
 * group decides which tab is highlighted, and the codes are laid out in rows of eight equal-width
 * cells.
 */
// Emoji picker: group tabs on top, a grid of up to 16 codes below; taps are reported through the two callbacks.
@Composable internal fun EmojiPanel(model: AppViewModel, group: String, onGroup: (String) -> Unit, onPick: (String) -> Unit) {
    val C = MaterialTheme.colorScheme
    val groups = listOf("常用", "表情", "手势", "道具")
    // The list is rebuilt only when model.smilies changes. A non-empty list contributes at most
    // its first 16 codes, so 20 smilies yield 16 cells and 3 yield 3. An empty list falls back to
    // the fixed 16 codes.
    val codes = remember(model.smilies) {
        if (model.smilies.isNotEmpty()) model.smilies.map { it.code }.take(16)
        else listOf("^_^", "T_T", "*_*", "-_-", "~o~", ">o<", "= =", "@_@", "o_O", "?:", "!_!", "+_+", "^o^", "=。=", "T^T", "0_0")
    }
    Column(Modifier.fillMaxWidth().padding(vertical = 9.dp)) {
        // 分组标签：所有分组都展示同一组表情。
        Row(horizontalArrangement = Arrangement.spacedBy(5.dp)) {
            groups.forEach { g ->
                Box(Modifier.clip(RoundedCornerShape(7.dp)).background(if (g == group) C.primaryContainer else C.surfaceVariant).clickable { onGroup(g) }.padding(horizontal = 9.dp, vertical = 4.dp)) {
                    // Tabs are matched to the selection by string equality, so a group value
                    // outside these four labels leaves every tab unhighlighted.
                    Text(g, color = if (g == group) C.primary else C.onSurfaceVariant, fontSize = 9.sp, fontWeight = if (g == group) FontWeight.ExtraBold else FontWeight.Medium)
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
            // Each chunk has at most 8 codes. For example, 16 codes give two full rows, and 11
            // codes give a row of 8 and a row of 3.
            codes.chunked(8).forEach { rowEmoji ->
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(3.dp)) {
                    // The weight gives each cell an equal share of the row width, and maxLines = 1
                    // keeps a long code from wrapping inside the 26 dp cell.
                    rowEmoji.forEach { code -> Box(Modifier.weight(1f).height(26.dp).clip(RoundedCornerShape(6.dp)).background(C.surfaceVariant).clickable { onPick(code) }, contentAlignment = Alignment.Center) { Text(code, color = C.onSurface, fontSize = 9.sp, fontWeight = FontWeight.Bold, maxLines = 1) } }
                    // 不足 8 个的行用空白补齐，保持格子宽度一致
                    repeat(8 - rowEmoji.size) { Spacer(Modifier.weight(1f)) }
                }
            }
        }
    }
}

/*
 * Shows a word list as a tappable chip grid built with Jetpack Compose. Each chip passes its own
 * word to onWord when tapped. Highlighting depends on a chip's position within its row, not in the
 * whole list.
 */
// Lays out the words as rows of up to four clickable chips; in each row the first
// hotCount chips are highlighted, and short rows are padded with empty weighted space.
@Composable
internal fun V6Chips(
    words: List<String>,
    hotCount: Int = 0, // 每行前 N 个词高亮
    onWord: (String) -> Unit
) {
    // Full width lets the weighted chips in each row share the available width. Rows are spaced
    // 5dp apart.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // For example, ten words become rows of 4, 4 and 2. An empty list yields no rows, so
        // nothing is drawn.
        words.chunked(4).forEach { rowWords ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Because index restarts at zero in each row, hotCount 2 with ten words highlights
                // words 0, 1, 4, 5, 8 and 9. A hotCount of zero or less highlights none.
                rowWords.forEachIndexed { index, w ->
                    val hot = index < hotCount
                    // Weight 1f gives every chip in a row equal width. Clip comes before
                    // background and clickable, so the fill and the press feedback follow the
                    // rounded corners.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(27.dp)
                            .clip(RoundedCornerShape(7.dp))
                            .background(if (hot) Color(0xFFFFEDE3) else MaterialTheme.colorScheme.surfaceVariant)
                            .clickable { onWord(w) },
                        contentAlignment = Alignment.Center
                    ) {
                        // Labels stay on one line, and long words are cut with an ellipsis at the
                        // chip's width instead of growing its height.
                        Text(
                            text = w,
                            color = if (hot) Color(0xFFC4530C) else MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 8.8.sp,
                            fontWeight = if (hot) FontWeight.ExtraBold else FontWeight.Medium,
                            softWrap = false,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                // A two-word row gets two weighted spacers, so its chips keep quarter width rather
                // than splitting the row in half. Full rows add none.
                repeat(4 - rowWords.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

/*
 * Builds a scrollable search page: a check-in banner, a keyword field with a search button,
 * recent-search chips, hot tags, a hot-thread ranking and the result list. The screen's state
 * lives in remembered MutableState holders. The holders themselves, not only their values, are
 * passed to the helpers doSearch and homeScreenCheckIn, so those helpers can write back from launch
 * callbacks. Every search path goes through doSearch. It settles the query, records it in history,
 * and then fills the results through vm.launch with Api.search. History is kept in Prefs under one
 * key as a single "|"-joined string, newest first, capped at eight entries.
 */
// The banner's fixed yellow tones, the hot-ranking flame and the search button's label colour.
private val ANYE_YELLOW = Color(0xFFF0A020)
private val ANYE_YELLOW_DARK = Color(0x33F0A020)
private val ANYE_YELLOW_DARK2 = Color(0x14F0A020)
private val ANYE_WARN = Color(0xFFE0701C)
private val ANYE_ON_YELLOW = Color.White
private val ANYE_DANGER = Color(0xFFD8393C)

@Composable
fun SearchScreen(vm: AppViewModel, nav: (Route) -> Unit, back: () -> Unit) {
    // The holder is kept alongside the delegate so doSearch can write the trimmed query back into
    // the field.
    val kwState = remember { mutableStateOf("") }
    var kw by kwState
    // The results and searched holders are written in doSearch's success callback. The delegates
    // are used only for reading while rendering.
    val resultsState = remember { mutableStateOf<List<ThreadItem>>(emptyList()) }
    val results by resultsState
    // Only the LaunchedEffect below writes this, so a plain delegate is enough.
    var hot by remember { mutableStateOf<List<ThreadItem>>(emptyList()) }
    val searchedState = remember { mutableStateOf(false) }
    val searched by searchedState
    // Starts from CheckInState.done(). After that, only checkIn changes it, setting it to true
    // once a check-in is recorded.
    val checkedInState = remember { mutableStateOf(CheckInState.done()) }
    val checkedIn by checkedInState
    // Because of remember, readHistory runs once for the life of this composition. Later changes
    // arrive through setHistory in doSearch or through the clear action.
    val historyState = remember { mutableStateOf(readHistory()) }
    var history by historyState
    val cs = MaterialTheme.colorScheme
    // The Unit key makes this fetch run once, when the screen enters composition. The hot list
    // comes as ThreadItem, the same type as the search results.
    LaunchedEffect(Unit) {
        vm.launch({ hot = it }) { Api.hotList() }
    }

    LazyColumn(Modifier.fillMaxSize().background(cs.background), contentPadding = PaddingValues(bottom = 88.dp)) {
        item {
            // The whole banner is the tap target for checkIn. The icon tint and label follow
            // checkedIn.
            Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp).clip(RoundedCornerShape(16.dp)).background(Brush.linearGradient(listOf(ANYE_YELLOW_DARK, ANYE_YELLOW_DARK2))).border(1.dp, ANYE_YELLOW.copy(alpha = .38f), RoundedCornerShape(16.dp)).clickable { homeScreenCheckIn(vm, checkedInState) }.padding(horizontal = 14.dp, vertical = 9.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Rounded.CalendarMonth, null, tint = if (checkedIn) ANYE_YELLOW else ANYE_WARN, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp)); Text(if (checkedIn) "今日已签到" else "立即签到领积分", color = cs.onSurface, fontWeight = FontWeight.SemiBold, fontSize = 12.sp, modifier = Modifier.weight(1f))
                Text("${CheckInState.streak()}天", color = cs.onSurfaceVariant, fontSize = 11.sp)
                // The reward label appears only for a logged-in user. No check-in record is kept,
                // so it shows 10.
                if (vm.user != null) { Spacer(Modifier.width(8.dp)); Text("+10", color = ANYE_YELLOW, fontSize = 12.sp, fontWeight = FontWeight.Bold) }
            }
        }
        item {
            Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 8.dp)) {
                Row(Modifier.weight(1f).clip(RoundedCornerShape(14.dp)).background(Brush.linearGradient(listOf(cs.surfaceVariant, cs.surfaceVariant.copy(.7f)))).border(1.dp, cs.onSurface.copy(.08f), RoundedCornerShape(14.dp)).padding(horizontal = 14.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Rounded.Search, null, tint = cs.onSurfaceVariant, modifier = Modifier.size(20.dp))
                    Spacer(Modifier.width(12.dp))
                    // Typing only updates kw. A search starts from the keyboard's Search action or
                    // from the button, and both pass the current kw as raw.
                    BasicTextField(value = kw, onValueChange = { kw = it }, singleLine = true, textStyle = TextStyle(color = cs.onSurface, fontSize = 14.sp),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search), keyboardActions = KeyboardActions(onSearch = { doSearch(vm, kwState, historyState, resultsState, searchedState, kw) }),
                        cursorBrush = SolidColor(cs.primary), modifier = Modifier.weight(1f),
                        decorationBox = { inner -> if (kw.isEmpty()) Text("搜索帖子关键词", color = cs.onSurfaceVariant, fontSize = 14.sp); inner() })
                }
                Spacer(Modifier.width(10.dp))
                Box(Modifier.align(Alignment.CenterVertically).clip(RoundedCornerShape(14.dp)).background(Brush.linearGradient(listOf(cs.primary, cs.primary.copy(.75f)))).clickable { doSearch(vm, kwState, historyState, resultsState, searchedState, kw) }.padding(horizontal = 14.dp, vertical = 12.dp)) {
                    Text(if (kw.isNotBlank()) "🔍 搜索" else "搜索", color = ANYE_ON_YELLOW, fontWeight = FontWeight.Bold, fontSize = 13.sp)
                }
            }
        }
        item {
            // The whole history section, including its clear action, is left out when history is
            // empty.
            if (history.isNotEmpty()) Column {
                Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Rounded.History, null, tint = cs.primary, modifier = Modifier.size(15.dp))
                    Spacer(Modifier.width(5.dp)); Text("历史搜索", color = cs.primary, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                    Spacer(Modifier.weight(1f))
                    // Clearing stores an empty string. readHistory then splits "" into [""], which
                    // isNotBlank filters away, giving an empty list.
                    Text("清空", color = cs.onSurfaceVariant, fontSize = 11.sp, modifier = Modifier.clip(CircleShape).clickable { Prefs.set("search_history", ""); history = emptyList() }.padding(horizontal = 10.dp, vertical = 4.dp))
                }
                // Tapping a chip reruns that entry. doSearch then moves it to the front of the
                // history via saveHistory.
                Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 14.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) { history.forEach { h -> Row(Modifier.clip(CircleShape).background(cs.primary.copy(.10f)).border(1.dp, cs.primary.copy(.25f), CircleShape).clickable { doSearch(vm, kwState, historyState, resultsState, searchedState, h) }.padding(horizontal = 12.dp, vertical = 5.dp), verticalAlignment = Alignment.CenterVertically) {
Icon(Icons.Rounded.History, null, tint = cs.primary.copy(.6f), modifier = Modifier.size(11.dp)); Spacer(Modifier.width(4.dp)); Text(h, color = cs.primary, fontSize = 11.5.sp) } } }
            }
        }
        item {
            Column {
                Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Rounded.Tag, null, tint = cs.secondary, modifier = Modifier.size(14.dp))
                    Spacer(Modifier.width(5.dp)); Text("热门标签", color = cs.secondary, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                }
                Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 14.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The tags are the site's hot words, read again on every recomposition of this
                    // row. Tapping a tag searches it.
                    val tags = vm.site?.hotwords.orEmpty()
                    tags.forEach { tag ->
                        Box(Modifier.clip(CircleShape).background(cs.secondary.copy(.10f)).border(1.dp, cs.secondary.copy(.25f), CircleShape).clickable { doSearch(vm, kwState, historyState, resultsState, searchedState, tag) }.padding(horizontal = 12.dp, vertical = 6.dp)) {
                            Text(tag, color = cs.secondary, fontSize = 11.5.sp, fontWeight = FontWeight.SemiBold)
                        }
                    }
                }
            }
        }
        item {
            Column {
                Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Rounded.Whatshot, null, tint = ANYE_DANGER, modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(6.dp)); Text("热门帖子", color = cs.onBackground, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                    Spacer(Modifier.weight(1f)); Text("搜索热词", color = cs.onSurfaceVariant, fontSize = 10.sp)
                }
                // Tapping a hot thread opens it by tid instead of searching.
                V6RankLines(hot) { nav(Route.Thread(it)) }
            }
        }
        item {
            Column {
                Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Rounded.Search, null, tint = cs.primary, modifier = Modifier.size(15.dp))
                    Spacer(Modifier.width(5.dp)); Text("搜索结果 (${results.size})", color = cs.primary, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                }
                // The empty message appears only after a search has completed with no results.
                // Before any search, an empty list shows just the heading with a count of 0.
                if (results.isEmpty() && searched) Text("未找到相关帖子", color = cs.onSurfaceVariant, modifier = Modifier.padding(horizontal = 14.dp, vertical = 18.dp), fontSize = 12.sp)
                // Rank numbers passed to ThreadRow are 1-based.
                results.forEachIndexed { index, t -> ThreadRow(t, index + 1, true) { nav(Route.Thread(t.tid)) } }
            }
        }
    }
}

/**
 * These small accessors let the helpers read and write the holders without property delegates.
 */
private fun keywordOf(state: MutableState<String>) = state.value

private fun resultsOf(state: MutableState<List<ThreadItem>>) = state.value

private fun hotOf(state: MutableState<List<ThreadItem>>) = state.value

private fun searchedOf(state: MutableState<Boolean>) = state.value

private fun setSearched(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun checkedInOf(state: MutableState<Boolean>) = state.value

private fun setCheckedIn(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun historyOf(state: MutableState<List<String>>) = state.value

internal fun setKeyword(kw: MutableState<String>, s: String) { kw.value = s }

private fun setResults(results: MutableState<List<ThreadItem>>, list: List<ThreadItem>) { results.value = list }

internal fun setHistory(history: MutableState<List<String>>, list: List<String>) { history.value = list }

// Falls back to the current keyword when the given text is blank.
internal fun doSearch(model: AppViewModel, kw: MutableState<String>, history: MutableState<List<String>>, results: MutableState<List<ThreadItem>>, searched: MutableState<Boolean>, raw: String) {
    // A non-blank raw value wins over the field. For example, raw "  " with the field holding
    // "kotlin " gives q = "kotlin", while raw "java" ignores the field entirely.
    val q = raw.trim().ifBlank { keywordOf(kw).trim() }
    // When both raw and the field are blank, only a toast is shown. History, results and searched
    // stay untouched.
    if (q.isBlank()) {
        model.toast("请输入关键词")
        return
    }
    // The trimmed query is written back so the field shows what was actually searched, including
    // after a tap on a tag or history chip.
    setKeyword(kw, q)
    // History is saved before the request is launched, so the query is recorded whatever the
    // request's outcome.
    setHistory(history, saveHistory(q))
    // searched becomes true only inside the success callback, together with the new results. The
    // heading count and the empty message therefore switch at the same moment.
    model.launch({
        setResults(results, it)
        setSearched(searched, true)
    }) { Api.search(q, 1) }
}

// Without a logged-in user the check-in is only recorded locally.
private fun checkIn(model: AppViewModel, checkedIn: MutableState<Boolean>) {
    // Without a user, nothing is sent. CheckInState.check() supplies the streak shown in the
    // toast, and the banner is marked done immediately.
    if (model.user == null) {
        val streak = CheckInState.check()
        setCheckedIn(checkedIn, true)
        model.toast("签到成功 · 连续 $streak 天（登录后同步到论坛）", true)
        return
    }
    // With a user, the banner is marked done only in Api.checkIn's success callback. The toast
    // shows the streak and reward returned by the server rather than local values.
    model.launch({ result ->
        setCheckedIn(checkedIn, true)
        model.toast("签到成功 · 连续 ${result.streak} 天 · +${result.reward} 积分", true)
    }) { Api.checkIn() }
}

/**
 * Blank pieces are dropped, and at most eight entries are read. This bounds the history even if
 * the stored string holds more.
 */
private fun readHistory(): List<String> =
    Prefs.str("search_history").split("|").filter { it.isNotBlank() }.take(8)

private fun saveHistory(query: String): List<String> {
    // The new query goes first, and distinct keeps each entry's first occurrence. For example,
    // stored [b, a, c] plus query a gives [a, b, a, c], which becomes [a, b, c]. With eight stored
    // entries and a new query, the oldest one is dropped.
    val history = (listOf(query) + readHistory()).distinct().take(8)
    // The stored string is overwritten in full each time. The returned list matches what
    // readHistory will read next.
    Prefs.set("search_history", history.joinToString("|"))
    return history
}

/*
 * Builds the follow-list screen: on entering composition it requests page 1 of followed users and
 * followed threads through the view model, storing each result in remembered state. A column then
 * shows a detail bar above a lazy list with header, forum and thread sections, and the sections
 * recompose when the state fills in.
 */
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

/*
 * Loads a thread's detail into caller-owned Compose state and draws the author summary card for
 * it. loadThreadDetail raises the loading flag and passes an Api.threadDetail request to
 * AppViewModel.launch, whose result callback stores the detail and lowers the flag. AuthorCard
 * only reads a ThreadDetail and reports follow taps through onFollow.
 */
fun loadThreadDetail(
    ctx: AppViewModel, loading: MutableState<Boolean>, detail: MutableState<ThreadDetail?>,
    tid: Int, page: MutableState<Int>, sort: MutableState<String>
) {
    loading.value = true
    // The request block reads page and sort when it runs, so it uses their values at that moment
    // rather than at call time. Loading ends on failure too, so a missing thread shows its message.
    ctx.launch({
        detail.value = it; loading.value = false
    }) { Api.threadDetail(tid, page.value, sort.value) }.invokeOnCompletion { loading.value = false }
}

@Composable
fun AuthorCard(detail: ThreadDetail, onFollow: () -> Unit) {
    val s = MaterialTheme.colorScheme
    // Left to right the row holds the avatar, the name column (weight takes the leftover width),
    // the level badge and the follow button. The level is authorId % 12 + 3, so id 25 shows 4, and
    // non-negative ids give 3 to 14.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(11.dp)).background(s.surfaceVariant).padding(9.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Avatar(detail.thread.avatar, detail.thread.author, 34.dp, Modifier, true)
        Spacer(Modifier.width(9.dp))
        Column(Modifier.weight(1f)) {
            Text(
                detail.thread.author, fontSize = 11.sp, fontWeight = FontWeight.ExtraBold, color = s.onSurface,
                maxLines = 1
            )
            Text(
                "楼主 · ${vmGroup(detail)} · ${detail.thread.time}",
                fontSize = 9.sp, color = s.onSurfaceVariant, maxLines = 1, overflow = TextOverflow.Ellipsis
            )
        }
        // Displayed level is derived from the author id
        LevelBadge(detail.thread.authorId % 12 + 3)
        Spacer(Modifier.width(6.dp))
        // A tap always calls onFollow. authorFollowed only picks the colour and label, so the
        // caller must update detail for the button to change.
        Box(
            Modifier.height(25.dp).clip(RoundedCornerShape(8.dp))
                .background(if (detail.authorFollowed) s.outline else s.primary)
                .clickable(onClick = onFollow).padding(horizontal = 10.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                if (detail.authorFollowed) "已关注" else "+ 关注", fontSize = 9.sp,
                color = if (detail.authorFollowed) s.onSurfaceVariant else Color.White,
                fontWeight = FontWeight.ExtraBold
            )
        }
    }
}

/**
 * ifBlank treats an empty or whitespace-only forum name as missing and uses the fixed member label
 * instead.
 */
private fun vmGroup(d: ThreadDetail) = d.forumName.ifBlank { "暗夜奇迹会员" }

/*
 * Builds the compose screen for writing a new topic or a reply, with mode chosen by whether a
 * topic id is given. Text, forum choice, attachments and panel toggles live in remembered state
 * inside the composable. The attachment and target-forum states are passed as holder objects to
 * the file pickers and to publish. Two effects handle setup. One loads smilies and site data once
 * if they are missing, and the other opens a picker or the emoji panel named by openTool. Both the
 * top bar action and the bottom button call the same publish with the same arguments.
 */
// Editor screen for new topics and replies: form state, media launchers, effects and the post form.
@Composable
fun EditorScreen(
    vm: AppViewModel, fid: Int, tid: Int, quote: String,
    openTool: String, nav: (Route) -> Unit, back: () -> Unit,
) {
    // Read once during composition because the picker callbacks run outside composition and cannot
    // read CompositionLocals.
    val context = LocalContext.current
    // Title, body, target forum and attachments each keep the MutableState holder as a val beside
    // the delegated var. The var drives the UI, and the holder goes to pick and publish so they
    // work with the live state rather than a copied value.
    val titleState = remember { mutableStateOf("") }
    var title by titleState
    // The quote seeds the body only on first composition, since remember has no key and a later
    // change to quote will not reset the text.
    val bodyState = remember { mutableStateOf(quote) }
    var body by bodyState
    // Any fid that is zero or negative becomes 0. For example, fid = -3 gives 0, which usually
    // matches no forum, so the picker label falls back to its placeholder.
    val targetFidState = remember { mutableStateOf(if (fid > 0) fid else 0) }
    var targetFid by targetFidState
    var showSmileys by remember { mutableStateOf(false) }
    val attachmentsState = remember { mutableStateOf(listOf<UploadResult>()) }
    var attachments by attachmentsState
    var forumMenu by remember { mutableStateOf(false) }
    var anonymous by remember { mutableStateOf(false) }
    var notifyReply by remember { mutableStateOf(true) }
    // Starting group key handed to EmojiPanel; changes come back through its callback.
    var smileyGroup by remember { mutableStateOf("常用") }
    // Recomputed on every recomposition from vm.site. Entries whose type is "group" are dropped,
    // and a null site gives an empty list and an empty menu.
    val forums = (vm.site?.forums ?: emptyList()).filter { it.type != "group" }
    // A positive tid means reply mode, which hides the forum picker and title field, so title
    // stays empty for replies.
    val isReply = tid > 0
    // After a reply, back() returns to the thread underneath, which reloads on entering
    // composition and shows the reply; a new thread opens at its own route.
    val done: (Route) -> Unit = { if (isReply) back() else nav(it) }

    // Both launchers use OpenDocument with the same callback. The only difference is the MIME
    // filter passed at launch time.
    val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> editorScreenPick(context, vm, attachmentsState, uri) }
    val pickVideo = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> editorScreenPick(context, vm, attachmentsState, uri) }

    // Keyed on Unit, so it runs once when the screen enters composition and fetches only what the
    // view model does not already hold.
    LaunchedEffect(Unit) {
        if (vm.smilies.isEmpty()) vm.loadSmilies()
        if (vm.site == null) vm.loadInfo()
    }
    // Runs on first composition and again whenever openTool changes. Only "video", "image" and
    // "emoji" act, and any other value does nothing.
    LaunchedEffect(openTool) {
        when (openTool) {
            "video" -> pickVideo.launch(arrayOf("video/*"))
            "image" -> pickImage.launch(arrayOf("image/*"))
            "emoji" -> showSmileys = true
        }
    }

    // The content column below takes weight(1f), so it fills the height left under the bar and
    // scrolls on its own.
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // 顶部详情栏
        V6DetailBar(
            if (isReply) "回复帖子" else "发表主题",
            back,
            "发布",
            { editorScreenPublish(vm, isReply, bodyState, titleState, targetFidState, attachmentsState, done, tid) },
            true,
        )

        // 内容区
        Column(Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState())) {
            V6Block {
                // 版块选择
                if (!isReply) {
                    // Tapping anywhere on the row opens the forum menu.
                    Row(
                        Modifier.fillMaxWidth().clickable { forumMenu = true }
                            .padding(vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Filled.GridView, null, Modifier.size(15.dp), MaterialTheme.colorScheme.primary)
                        Spacer(Modifier.width(8.dp))
                        // Looks up the current targetFid in the filtered list. With targetFid = 0,
                        // or a fid whose forum was filtered out, firstOrNull returns null and
                        // "请选择" is shown.
                        Text("选择版块：${forums.firstOrNull { it.fid == targetFid }?.name ?: "请选择"}", Modifier.weight(1f), MaterialTheme.colorScheme.onSurface, fontSize = 10.5.sp)
                        Icon(Icons.Filled.ChevronRight, null, Modifier.size(14.dp), MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    // Choosing an item sets targetFid and closes the menu in one click handler.
                    DropdownMenu(expanded = forumMenu, onDismissRequest = { forumMenu = false }) {
                        forums.forEach { forum ->
                            DropdownMenuItem(text = { Text(forum.name) }, onClick = { targetFid = forum.fid; forumMenu = false })
                        }
                    }
                    // One-dp divider, repeated below between sections.
                    Box(Modifier.fillMaxWidth().height(1.dp).background(MaterialTheme.colorScheme.outlineVariant))
                }

                // 主题标题（回复不显示）
                if (!isReply) {
                    // Single-line title field, shown only for new topics.
                    BasicTextField(
                        title, { title = it }, Modifier.fillMaxWidth().padding(vertical = 13.dp),
                        singleLine = true,
                        textStyle = androidx.compose.ui.text.TextStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold),
                        decorationBox = { innerTextField ->
                            Box {
                                // Placeholder drawn only while the title is empty, stacked in the
                                // same Box as the real input.
                                if (title.isEmpty()) Text("标题", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp)
                                innerTextField()
                            }
                        },
                    )
                    Box(Modifier.fillMaxWidth().height(1.dp).background(MaterialTheme.colorScheme.outlineVariant))
                }

                // 正文输入
                BasicTextField(
                    body, { body = it }, Modifier.fillMaxWidth().heightIn(min = 88.dp).padding(vertical = 12.dp),
                    textStyle = androidx.compose.ui.text.TextStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 10.5.sp, lineHeight = 18.sp),
                    decorationBox = { innerTextField ->
                        Box {
                            // Because the body starts as the quote, this placeholder is hidden
                            // from the start whenever a quote was passed in.
                            if (body.isEmpty()) Text("正文", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 10.5.sp)
                            innerTextField()
                        }
                    },
                )

                // 工具行
                Row(
                    Modifier.fillMaxWidth().padding(vertical = 10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each entry gets weight(1f), so the four tools split the width equally. The
                    // click handler dispatches on the label text, so a label changed here must
                    // also be changed in the when branches.
                    listOf(
                        "图片" to Icons.Filled.Image,
                        "视频" to Icons.Filled.VideoLibrary,
                        "表情" to Icons.Filled.Mood,
                        "话题" to Icons.Filled.Tag,
                    ).forEach { (label, icon) ->
                        Row(
                            Modifier.weight(1f).clickable {
                                // "话题" appends "#" to the end of the body, not at the cursor. The
                                // else branch cannot be reached with the four labels above.
                                when (label) {
                                    "图片" -> pickImage.launch(arrayOf("image/*"))
                                    "视频" -> pickVideo.launch(arrayOf("video/*"))
                                    "表情" -> showSmileys = true
                                    "话题" -> body += "#"
                                    else -> {}
                                }
                            },
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center,
                        ) {
                            Icon(icon, null, Modifier.size(15.dp), MaterialTheme.colorScheme.onSurfaceVariant)
                            Spacer(Modifier.width(4.dp))
                            Text(label, fontSize = 9.sp, color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold)
                        }
                    }
                }

                // Separates the tool row from attachments and options.
                Box(Modifier.fillMaxWidth().height(1.dp).background(MaterialTheme.colorScheme.outlineVariant))

                // 附件预览
                if (attachments.isNotEmpty()) {
                    // MediaGrid receives the list and a callback that removes one item. Its
                    // add action always opens the image picker, never the video one.
                    MediaGrid(attachments, { attachments = attachments - it }, { pickImage.launch(arrayOf("image/*")) })
                }

                // 表情面板
                if (showSmileys) {
                    // The callback appends the picked code to the end of the body.
                    EmojiPanel(vm, smileyGroup, { smileyGroup = it }, { body += it })
                }

                // 选项
                OptRow(Icons.Filled.PersonOff, "匿名发布", anonymous) { anonymous = it }
                // Both option flags are remembered only here and reset when the screen leaves
                // composition.
                OptRow(Icons.Filled.Notifications, "回复提醒", notifyReply) { notifyReply = it }

                // 发布按钮
                Box(
                    Modifier.fillMaxWidth().height(44.dp)
                        .clip(RoundedCornerShape(12.dp)).background(brandBrush())
                        .clickable { editorScreenPublish(vm, isReply, bodyState, titleState, targetFidState, attachmentsState, done, tid) },
                    contentAlignment = Alignment.Center,
                ) {
                    // The label follows isReply, and the click uses the same publish call as the
                    // top bar, so both entry points behave the same.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(if (isReply) "发布回复" else "发布主题", color = Color.White, fontWeight = FontWeight.ExtraBold, fontSize = 12.5.sp)
                        Spacer(Modifier.width(7.dp))
                        Icon(Icons.Filled.Send, null, Modifier.size(15.dp), Color.White)
                    }
                }
            }
            // Leaves space below the form at the end of the scroll.
            Spacer(Modifier.height(18.dp))
        }
    }
}

/*
 * Runs the post editor: small helpers read and write Compose state values, the picker callback
 * uploads a chosen file and adds its result to the attachment list, and publish checks the form,
 * then sends a reply or a new thread through Api inside model.launch. The attachments the picker
 * gathers reach publish as a comma-joined list of mids.
 */
// Readers and writers for the editor screen's delegated state values.
fun editorTitle(state: MutableState<String>): String {
    return state.value
}

fun editorBody(state: MutableState<String>): String {
    return state.value
}

private fun editorTargetFid(state: MutableState<Int>): Int {
    return state.value
}

fun setEditorTargetFid(state: MutableState<Int>, value: Int) {
    state.value = value
}

fun editorShowSmileys(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun setEditorShowSmileys(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun editorAttachments(state: MutableState<List<UploadResult>>): List<UploadResult> {
    return state.value
}

fun setEditorAttachments(state: MutableState<List<UploadResult>>, value: List<UploadResult>) {
    state.value = value
}

private fun editorForumMenu(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun setEditorForumMenu(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun editorAnonymous(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun setEditorAnonymous(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun editorNotifyReply(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun setEditorNotifyReply(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun editorSmileyGroup(state: MutableState<String>): String {
    return state.value
}

/** Reads the display name of a content Uri, falling back to a generated name. */
private fun displayName(context: Context, uri: Uri): String {
    // If query returns null, the block is skipped and the timestamp name is used. Otherwise use
    // closes the cursor on every path, including the early return inside the block.
    context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            val index = cursor.getColumnIndex("_display_name")
            // If the column exists but holds null, the result is "upload.bin". If the cursor is
            // empty or lacks the column, control falls through to the generated name.
            if (index >= 0) return cursor.getString(index) ?: "upload.bin"
        }
    }
    // The name has no extension; for example, a clock value of 12345 gives "upload_12345".
    return "upload_" + System.currentTimeMillis()
}

// Uploads the picked file and appends the result to the attachment list.
internal fun editorScreenPick(
    context: Context,
    model: AppViewModel,
    state: MutableState<List<UploadResult>>,
    uri: Uri?,
) {
    // A cancelled pick delivers a null uri, so nothing is uploaded.
    if (uri == null) return
    val name = displayName(context, uri)
    // If the resolver cannot tell the type, the upload is sent as generic binary.
    val mime = context.getContentResolver().getType(uri) ?: "application/octet-stream"
    // The first lambda receives the upload result and the second does the upload.
    model.launch(
        { r: UploadResult ->
            setEditorAttachments(state, editorAttachments(state) + r)
            model.toast(
                (if (r.type == "video") "视频" else "图片") + "已上传",
                true
            )
        },
        {
            Api.upload(context, uri, name, mime)
        })
}

fun editorScreenPublish(
    model: AppViewModel,
    isReply: Boolean,
    body: MutableState<String>,
    title: MutableState<String>,
    targetFid: MutableState<Int>,
    attachments: MutableState<List<UploadResult>>,
    nav: (Route) -> Unit,
    tid: Int,
) {
    // The checks run in order (body, then title, then forum), and title and forum apply only to
    // new threads. The first failing check shows a toast and nothing is sent.
    if (editorBody(body).isBlank()) {
        model.toast("请输入正文内容")
    } else if (!isReply && editorTitle(title).isBlank()) {
        model.toast("请输入标题")
    } else if (!isReply && editorTargetFid(targetFid) <= 0) {
        model.toast("请选择发帖版块")
    } else {
        // For example, mids 12 and 34 give "12,34", and no attachments give an empty string.
        val mids = editorAttachments(attachments)
            .joinToString(",") { it.mid.toString() }
        if (isReply) {
            model.launch(
                { _: Int ->
                    model.toast("回复成功", true)
                    // A reply ignores the returned Int and goes back to the thread it answered
                    // (EditorScreen's nav pops the editor for replies).
                    nav(Route.Thread(tid))
                },
                {
                    Api.reply(tid, editorBody(body), mids)
                })
        } else {
            model.launch(
                { newTid: Int ->
                    model.toast("发布成功", true)
                    // A new thread opens at the id returned by Api.newThread.
                    nav(Route.Thread(newTid))
                },
                {
                    Api.newThread(
                        editorTargetFid(targetFid),
                        editorTitle(title),
                        editorBody(body),
                        mids
                    )
                })
        }
    }
}

/*
 * Draws two small Compose building blocks for settings-style screens: a toggle row with a divider
 * underneath, and a section header with an accent bar. Both take their colours from the current
 * MaterialTheme color scheme, and neither keeps any state of its own.
 */
// Option row: icon, label and a switch, followed by a divider line.
@Composable internal fun OptRow(icon: ImageVector, label: String, checked: Boolean, onChange: (Boolean)->Unit) {
    // The divider is a sibling drawn after this Row, so stacked rows get a line under each one,
    // including the last.
    Row(Modifier.fillMaxWidth().padding(vertical = 11.dp), verticalAlignment = Alignment.CenterVertically) {
        // A null content description marks the icon as decorative, leaving the label as the
        // accessible text.
        Icon(icon, null, Modifier.size(15.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
        // The label's weight takes all leftover width, which pushes the switch to the right edge.
        // The caller owns checked and must apply onChange's value.
        Spacer(Modifier.width(9.dp)); Text(label, fontSize = 10.sp, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface); V6MiniSwitch(checked, onChange)
    }; Box(Modifier.fillMaxWidth().height(1.dp).background(MaterialTheme.colorScheme.outlineVariant))
}
// Section title with an optional secondary caption and an optional clickable link.
@Composable internal fun V6SecTitle(title: String, en: String = "", more: String = "", onMore: () -> Unit = {}) {
    val c = MaterialTheme.colorScheme
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        // The 3 by 13 dp rounded accent bar, then a 7 dp gap.
        Box(Modifier.width(3.dp).height(13.dp).clip(RoundedCornerShape(2.dp)).background(brandBrush())); Spacer(Modifier.width(7.dp))
        Text(title, color = c.onSurface, fontSize = 11.5.sp, fontWeight = FontWeight.ExtraBold)
        // An empty caption skips the spacer too, so no stray 5 dp gap appears.
        if (en.isNotEmpty()) { Spacer(Modifier.width(5.dp)); Text(en, color = c.onSurfaceVariant, fontSize = 8.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 0.6.sp) }
        // This spacer absorbs the free width, so the link sits at the far right.
        Spacer(Modifier.weight(1f))
        // Because more defaults to empty, onMore can only fire when a link label is given.
        if (more.isNotEmpty()) Text(more, color = c.primary, fontSize = 9.sp, fontWeight = FontWeight.Bold, modifier = Modifier.clickable(onClick = onMore))
    }
}

/*
 * Renders a compact ranked list of forum threads in Compose, where each row reports its thread id
 * through the supplied callback when tapped.
 */
// Draws the first four threads as clickable rows, each with a rank badge, subject and view count.
@Composable
internal fun V6RankLines(threads: List<ThreadItem>, onThread: (Int) -> Unit) {
    val palette = MaterialTheme.colorScheme
    // At most four rows are drawn, so fewer threads give fewer rows and an empty list draws
    // nothing.
    threads.take(4).forEachIndexed { index, thread ->
        Row(modifier = Modifier.fillMaxWidth().clickable { onThread(thread.tid) }.padding(vertical = 6.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The zero-based index becomes ranks one to four.
            RankBadge(index + 1)
            Spacer(Modifier.width(8.dp))
            // Weight 1f gives the subject the width left after the fixed items, so long subjects
            // are truncated and the count stays visible.
            Text(text = thread.subject, color = palette.onSurface, fontWeight = FontWeight.Bold, fontSize = 10.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
            Spacer(Modifier.width(6.dp))
            // This color is fixed, not taken from the theme palette.
            Text(formatCount(thread.views), color = Color(0xFFE0701C), fontWeight = FontWeight.ExtraBold, fontSize = 9.sp)
        }
    }
}

/*
 * Shows a notices screen with a site header, four tabs that filter the model's notices by keywords
 * in each note, the filtered rows, a clear button and a list of hot threads. The model loads
 * notices once on entry, and the hot list is loaded into local state through model.launch. The
 * selected tab index and model.notices key the remembered filter, so it reruns when either
 * changes. Row arrows open the notice's thread, while search and hot rows navigate via nav.
 */
@Composable
fun NoticesScreen(model: AppViewModel, nav: (Route) -> Unit, back: () -> Unit) {
    // Keyed on Unit, so the load runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { model.loadNotices() }
    // Selected tab index, 0 to 3, shared by the TabRow highlight and the filter below.
    val segment = remember { mutableStateOf(0) }
    val checkedIn = remember { mutableStateOf(CheckInState.done()) }
    val hot = remember { mutableStateOf(emptyList<ThreadItem>()) }
    // The result lands in remembered state, so the hot list is fetched once each time the screen
    // enters composition.
    LaunchedEffect(Unit) { model.launch({ hot.value = it }) { loadHotThreads() } }
    val notices = model.notices
    // Falls back to all notices when the selected segment has none.
    val shown = remember(notices, segment.value) {
        // Each index keeps notes that contain its tab's keyword; for example, index 2 keeps notes
        // containing "@" or the follow keyword.
        (if (segment.value == 0) {
            notices.filter { it.note.contains("回复") }
        } else if (segment.value == 1) {
            notices.filter { it.note.contains("赞") }
        } else if (segment.value == 2) {
            notices.filter { it.note.contains("@") || it.note.contains("关注") }
        } else {
            // Index 3, and any value outside 0 to 2, lands here.
            notices.filter { it.note.contains("公告") || it.note.contains("系统") }
        }).ifEmpty { notices }
    }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        SiteHero(
            site = model.site,
            hint = "搜索消息 / 用户",
            onSearch = { nav(Route.Search) },
            onBack = back,
            checkedIn = checkedIn.value,
            onCheckIn = { homeScreenCheckIn(model, checkedIn) },
        )
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth(), contentPadding = PaddingValues(bottom = 88.dp)) {
            item {
                TabRow(selectedTabIndex = segment.value, containerColor = Color.Transparent, contentColor = MaterialTheme.colorScheme.primary) {
                    Tab(selected = segment.value == 0, onClick = { segment.value = 0 }, text = { Text("回复") })
                    Tab(selected = segment.value == 1, onClick = { segment.value = 1 }, text = { Text("获赞") })
                    Tab(selected = segment.value == 2, onClick = { segment.value = 2 }, text = { Text("关注") })
                    Tab(selected = segment.value == 3, onClick = { segment.value = 3 }, text = { Text("公告") })
                }
            }
            // All notice rows sit inside one item, so they are not lazily composed one by one.
            // Because of the fallback, the empty state shows only when notices itself is empty.
            item {
                if (shown.isEmpty()) {
                    EmptyBox("暂无消息") {}
                } else {
                    shown.forEachIndexed { i, n ->
                        Surface(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp), shape = MaterialTheme.shapes.medium) {
                            Row(Modifier.padding(12.dp)) {
                                Column(Modifier.weight(1f)) {
                                    V6MsgRow(n, i)
                                }
                                // The arrow appears only when the notice names a thread, and opens it.
                                if (n.tid > 0) IconButton(onClick = { nav(Route.Thread(n.tid)) }) { Icon(Icons.AutoMirrored.Filled.ArrowForward, null) }
                            }
                        }
                    }
                }
            }
            // Hidden only when notices is empty, whichever tab is selected.
            item { if (notices.isNotEmpty()) OutlinedButton(onClick = { model.clearNotices() }, modifier = Modifier.padding(12.dp)) { Icon(Icons.Default.Delete, null); Text("清空消息") } }
            // Starts as an empty list until the load launched on entry fills hot.
            item { Text("热门推荐", fontWeight = FontWeight.Bold, modifier = Modifier.padding(12.dp)); hot.value.forEachIndexed { i, t -> ThreadRow(t, i + 1, true) { nav(Route.Thread(t.tid)) } } }
        }
    }
}

/*
 * Shared Boolean flags are read and written here, and each notice is drawn as one row of a message
 * list (check-in goes through homeScreenCheckIn). V6MsgRow draws an avatar, the
 * author, a kind pill, the time, a two-line body and an optional unread dot, then a 1dp divider.
 */
private fun readFlag(state: MutableState<Boolean>): Boolean = state.value

/**
 * Assigning value on a Compose MutableState makes composables that read it recompose.
 */
private fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun readThreads(state: MutableState<List<ThreadItem>>): List<ThreadItem> = state.value

@Composable
fun V6MsgRow(notice: Notice, index: Int, unread: Boolean = false) {
    val P = MaterialTheme.colorScheme
    Row(Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // Every third row shows offline: indices 2, 5, 8 get online = false.
        Avatar(notice.avatar, notice.author, 32.dp, online = index % 3 != 2)
        Spacer(Modifier.width(9.dp))
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Text(notice.author, color = P.onSurface, fontSize = 10.5.sp, fontWeight = FontWeight.ExtraBold)
                Spacer(Modifier.width(6.dp))
                // Keywords are tested in a fixed order and the first match wins, so a note holding
                // both the reply and like keywords is labelled as a reply. Only reply uses the
                // Brand tone; every other label is Orange.
                TagPill(
                    if (notice.note.contains("回复")) "回复"
                    else if (notice.note.contains("赞")) "点赞"
                    else if (notice.note.contains("关注")) "关注"
                    else "系统",
                    if (notice.note.contains("回复")) TagTone.Brand else TagTone.Orange
                )
                Spacer(Modifier.weight(1f))
                Text(notice.time, color = P.onSurfaceVariant, fontSize = 8.5.sp)
            }
            Spacer(Modifier.height(4.dp))
            Text(notice.note, color = P.onSurfaceVariant, fontSize = 10.sp, lineHeight = 15.sp, maxLines = 2)
        }
        // The dot shows if the caller passes unread or the notice is flagged isNew.
        if (unread || notice.isNew) {
            Spacer(Modifier.width(6.dp))
            Box(Modifier.size(7.dp).clip(CircleShape).background(P.primary))
        }
    }
    // The divider is emitted beside the Row in the caller's layout, not inside it.
    Box(Modifier.fillMaxWidth().height(1.dp).background(P.outlineVariant))
}

/*
 * Renders one clickable list row in Compose and draws a 1dp divider after it, with colors taken
 * from the current MaterialTheme scheme except for one fixed badge green.
 */
// One tool row: glyph, label, optional badge and chevron, followed by a divider.

@Composable internal fun V6ToolRow(label: String, icon: ImageVector, key: Int, badge: String = "", onClick: () -> Unit) {
    val cs = MaterialTheme.colorScheme
    // Because clickable comes before padding, the 10dp vertical padding is inside the touch area,
    // and the whole row width responds to taps.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        ForumGlyph(label, key, 28.dp, icon)
        Spacer(Modifier.width(9.dp))
        // weight(1f) gives the label all the width left over, which pushes the badge and chevron
        // to the right edge.
        Text(label, Modifier.weight(1f), color = cs.onSurface, fontSize = 10.5.sp, fontWeight = FontWeight.Bold)
        // With the default empty badge, both the badge text and its 6dp spacer are left out.
        if (badge.isNotEmpty()) {
            // Only badge text exactly equal to 已验证 gets green 0xFF0B7749, and any other text uses
            // onSurfaceVariant.
            Text(
                badge,
                color = if (badge == "已验证") Color(0xFF0B7749) else cs.onSurfaceVariant,
                fontSize = 9.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.width(6.dp))
        }
        Icon(Icons.Filled.ChevronRight, null, Modifier.size(14.dp), tint = cs.outline)
    }
    // The divider is a sibling of the Row, so whether it sits below the row depends on the
    // caller's layout, for example a Column.
    Box(Modifier.fillMaxWidth().height(1.dp).background(cs.outlineVariant))
}
