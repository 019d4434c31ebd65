/*
 * Shows the empty-forum placeholder, whose button opens the editor for this forum's fid.
 */
package com.zaldevex.forum

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun ThreadListEmpty(nav: (Route) -> Unit, fid: Int) {

    val onNewThread = remember(nav, fid) { newThreadAction(nav, fid) }
    EmptyBox("这个版块还没有帖子，来发第一帖吧", Modifier, "去发帖", onNewThread)

}
