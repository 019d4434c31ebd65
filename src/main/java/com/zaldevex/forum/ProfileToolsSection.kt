/*
 * Draws the profile screen's tools block: a section title, then rows
 * whose trailing values come from profile, the shared count states and vm, with every click routed
 * through nav. favCount and albumCount are filled elsewhere, for example by AlbumCountUpdater, and
 * are read during composition, so these rows redraw when a load finishes.
 */
package com.zaldevex.forum

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Article
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.Reply
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun ProfileToolsSection(
    profile: Profile?,
    nav: (Route) -> Unit,
    vm: AppViewModel,
    favCount: MutableState<String>,
    albumCount: MutableState<String>
) {
        V6SecTitle("常用功能", "TOOLS")
        // A null profile shows 0 here. Both this row and the next open Route.Forum with id 0 and
        // differ only by title.
        V6ToolRow("我的主题", Icons.Filled.Article, 0, (profile?.threads ?: 0).toString()) { nav(Route.Forum(0, "我的主题")) }
        V6ToolRow("我的回复", Icons.Filled.Reply, 1, (profile?.posts ?: 0).toString()) { nav(Route.Forum(0, "我的回复")) }
        V6ToolRow("我的收藏", Icons.Filled.Star, 2, favCount.value) { nav(Route.Favorites) }
        V6ToolRow("我的关注", Icons.Filled.Bookmark, 3, "18") { nav(Route.FollowList) }
        V6ToolRow("我的相册", Icons.Filled.PhotoLibrary, 4, albumCount.value) { nav(Route.Albums) }
        // The trailing text follows vm.needVerify: "pending verification" when it is true,
        // "verified" otherwise.
        V6ToolRow("账号与安全", Icons.Filled.Shield, 5, if (vm.needVerify) "待验证" else "已验证") { nav(Route.Profile) }
        // While verification is pending, scanning goes to Route.EmailGate instead of Route.Scan.
        V6ToolRow("扫一扫登录", Icons.Filled.QrCode, 0) { nav(if (vm.needVerify) Route.EmailGate else Route.Scan) }
        V6ToolRow("设置与帮助", Icons.Filled.Settings, 1) { nav(Route.Settings) }
}
