/*
 * Fetches the user's album list from the album endpoint and shows it under a detail bar as rows of
 * up to three tappable tiles. A launch-time effect and the bar's refresh action make the same
 * request and parse the same JSON into AlbumItem values. They write into Compose state that the
 * screen observes: the album list, the total count and a loading flag. Tapping a tile hands
 * Route.AlbumEdit with that album's id to the nav callback.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import androidx.compose.ui.unit.dp
import org.json.JSONArray

// Album screen: loads the user's albums and shows them in a grid of three per row.
@Composable
fun AlbumsScreen(vm: AppViewModel, nav: (Route) -> Unit, back: () -> Unit) {
    // Held in remembered state so a parsed list written from a response callback triggers
    // recomposition of the grid below.
    val albums = remember { mutableStateOf(emptyList<AlbumItem>()) }
    var total by remember { mutableStateOf(0) }
    // Starts true so the loading message, not the empty message, shows before the first response
    // arrives.
    var loading by remember { mutableStateOf(true) }
    val colors = MaterialTheme.colorScheme
    // Keyed on Unit, so the fetch runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        vm.launch({ res ->
            val data = res.data
            // Only a 200 code with a non-null data object replaces the list and total; any other
            // response leaves the current values in place.
            if (res.code.toInt() == 200 && data != null) {
                // A missing or non-array "albums" value gives null here, which leaves the list
                // empty instead of failing.
                val arr = data.opt("albums") as? JSONArray
                val list = mutableListOf<AlbumItem>()
                if (arr != null) {
                    var i = 0
                    while (i < arr.length()) {
                        // optJSONObject skips entries that are not objects, so a mixed array such
                        // as [obj, 5, obj] yields two albums; id and imageCount are expected as
                        // numbers.
                        val o = arr.optJSONObject(i)
                        if (o != null) {
                            list.add(
                                AlbumItem(
                                    (o.opt("id") as Number).toInt(),
                                    o.optString("title"),
                                    o.optString("coverUrl"),
                                    (o.opt("imageCount") as Number).toInt()
                                )
                            )
                        }
                        i = i + 1
                    }
                }
                // The whole list is replaced in one assignment, so the grid never shows a
                // half-parsed result.
                albums.value = list
                // The total comes from the response's own "total" field, not from the list size,
                // so it can differ from the number of tiles shown.
                total = (data.opt("total") as Number).toInt()
            }
            // Cleared after any response, including a failed one, so a failed load ends in the
            // empty message rather than a permanent spinner.
            loading = false
        }, {
            Api.get(Endpoints.ALBUM_LIST)
        })
    }
    // Repeats the initial parse but never touches loading, so a refresh keeps the current tiles on
    // screen with no spinner while it runs.
    val refresh: () -> Unit = {
        vm.launch({ res ->
            val data = res.data
            if (res.code.toInt() == 200 && data != null) {
                val arr = data.opt("albums") as? JSONArray
                val list = mutableListOf<AlbumItem>()
                if (arr != null) {
                    var i = 0
                    while (i < arr.length()) {
                        val o = arr.optJSONObject(i)
                        if (o != null) {
                            list.add(
                                AlbumItem(
                                    (o.opt("id") as Number).toInt(),
                                    o.optString("title"),
                                    o.optString("coverUrl"),
                                    (o.opt("imageCount") as Number).toInt()
                                )
                            )
                        }
                        i = i + 1
                    }
                }
                albums.value = list
                total = (data.opt("total") as Number).toInt()
            }
        }, {
            Api.get(Endpoints.ALBUM_LIST)
        })
    }
    // The list is cut into groups of three with chunked, and each tile has weight 1, so a final
    // group of two gives each of its tiles half the row width.
    Column(
        modifier = Modifier.fillMaxSize().background(colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            V6DetailBar(
                "\u6211\u7684\u76f8\u518c",
                back,
                "\u5237\u65b0",
                refresh
            )
            LazyColumn(
                content = {
                    item {
                        // Shows the server-reported total even while loading, when it is still 0.
                        SectionTitle("${total} \u4e2a\u76f8\u518c")
                        if (loading) {
                            LoadingState("\u6b63\u5728\u52a0\u8f7d\u76f8\u518c\u2026")
                        }
                        // Requiring loading to be false keeps the empty message from appearing at
                        // the same time as the loading message during the first fetch.
                        if (albums.value.isEmpty() && !loading) {
                            EmptyState(
                                "\u8fd8\u6ca1\u6709\u4efb\u4f55\u76f8\u518c",
                                "\u767b\u5f55\u540e\u53ef\u4ee5\u521b\u5efa\u5e76\u7ba1\u7406\u4f60\u7684\u72ec\u7acb\u56fe\u7247\u76f8\u518c\u3002"
                            )
                        }
                    }
                    val chunks = albums.value.chunked(3)
                    items(chunks) { rowItems ->
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(
                                8.dp
                            ),
                            content = {
                                rowItems.forEach { item ->
                                    Text(
                                        "${item.title}  ${item.imageCount}",
                                        modifier = Modifier.weight(1f)
                                            .clip(RoundedCornerShape(14.dp))
                                            .background(colors.surfaceVariant)
                                            .clickable { nav(Route.AlbumEdit(item.id)) }
                                            .padding(12.dp),
                                        color = colors.onSurfaceVariant
                                    )
                                }
                            }
                        )
                    }
                },
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(top = 10.dp, bottom = 30.dp)
            )
        }
    )
}
