/*
 * Lazy list item that renders an AnnouncementBar with fixed text; its action goes through
 * ThreadListAnnouncementAction, which opens the editor for fid.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ThreadListAnnouncementContent(
    private val nav: (Route) -> Unit,
    private val fid: Int,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        AnnouncementBar(
            text = "本版置顶：进版先看版规，交易请走官方担保",
            onAction = ThreadListAnnouncementAction(nav, fid)
        )
    }
}
