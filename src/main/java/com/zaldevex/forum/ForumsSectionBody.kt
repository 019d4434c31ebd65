/*
 * Renders the popular-forums section. A title's "more" link goes to the forums route. Below it is
 * either a loading box or a grid whose cells navigate to the tapped forum.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** 热门版块区块正文: 标题 + 版块网格, 列表为空时显示加载态。 */
@Composable
internal fun ColumnScope.ForumsSectionBody(nav: (Route) -> Unit, forums: List<Forum>) {
        val onMore = remember(nav) { ForumsMoreAction(nav) }
        V6SecTitle("热门版块", "FORUM", "全部版块 ›", onMore)
        // An empty list is always shown as loading, never as an empty state.
        if (forums.isEmpty()) LoadingBox() else {
            val onForum = remember(nav) { ForumNavigator(nav) }
            ForumGrid(forums, onForum)
        }
}
