/*
 * Renders the profile tools card as one rounded, outlined column of ProfileToolRow entries. Each
 * row gets a label, an icon, an integer and optional trailing text. Its click either navigates
 * through nav or shows a toast through vm. Counts come from the optional profile p, and
 * verification state comes from vm.needVerify.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Article
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.Reply
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

private class ProfileToolsItem(
    private val cs: ColorScheme,
    private val p: Profile?,
    private val nav: (Route) -> Unit,
    private val vm: AppViewModel
) {
    @Composable
    fun LazyItemScope.Content() {
        // The first horizontal padding sits outside the clip, so it spaces the card from the
        // screen edges. The vertical padding comes last, so it insets the rows inside the border.
        Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp).clip(RoundedCornerShape(14.dp)).background(cs.surface)
            .border(1.dp, cs.outline, RoundedCornerShape(14.dp)).padding(vertical = 4.dp)) {
            // Counts fall back to 0 while no profile is loaded, so the row still shows a number.
            ProfileToolRow("我的主题", Icons.Filled.Article, 0, (p?.threads ?: 0).toString()) { nav(Route.Forum(0, "最新帖子")) }
            ProfileToolRow("我的回复", Icons.Filled.Reply, 1, (p?.posts ?: 0).toString()) { nav(Route.Forum(0, "最新帖子")) }
            ProfileToolRow("我的收藏", Icons.Filled.Star, 2, "24") { vm.toast("我的收藏") }
            ProfileToolRow("我的关注", Icons.Filled.Bookmark, 3, "18") { nav(Route.Forum(0, "最新帖子")) }
            ProfileToolRow("我的相册", Icons.Filled.PhotoLibrary, 4, "57") { vm.toast("我的相册") }
            // Trailing text follows vm.needVerify as read during composition.
            ProfileToolRow("账号与安全", Icons.Filled.Shield, 5, if (vm.needVerify) "待验证" else "已验证") { nav(Route.Account) }
            // This row has no trailing text, and the integer argument starts again at 0 for the
            // last two rows.
            ProfileToolRow("扫一扫登录", Icons.Filled.QrCode, 0) {
                // Users who still need verification go to the email gate; everyone else only sees
                // a toast.
                if (vm.needVerify) nav(Route.EmailGate) else vm.toast("将打开扫码登录弹层（v1 仅占位）")
            }
            ProfileToolRow("设置与帮助", Icons.Filled.Settings, 1) { nav(Route.Settings) }
        }
    }
}
