/*
 * Builds a scrollable search page: a check-in banner, a keyword field with a search button,
 * recent-search chips, hot tags, a hot-thread ranking and the result list. The screen's state
 * lives in remembered MutableState holders. The holders themselves, not only their values, are
 * passed to the helpers doSearch and homeScreenCheckIn, so those helpers can write back from launch
 * callbacks. Every search path goes through doSearch. It settles the query, records it in history,
 * and then fills the results through vm.launch with Api.search. History is kept in Prefs under one
 * key as a single "|"-joined string, newest first, capped at eight entries.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Tag
import androidx.compose.material.icons.rounded.Whatshot
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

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
private fun doSearch(model: AppViewModel, kw: MutableState<String>, history: MutableState<List<String>>, results: MutableState<List<ThreadItem>>, searched: MutableState<Boolean>, raw: String) {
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
