/*
 * Renders the forums screen's hot-threads block from the given list; every tap hands the thread id
 * to the given callback.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun HotThreadsSection(hotThreads: List<ThreadItem>, colorScheme: ColorScheme, onThread: (Int) -> Unit) {
        val cs = colorScheme
V6Block {
            V6SecTitle("版块热帖", "THREADS")
            // Shows at most three threads, separated by thin dividers
            if (hotThreads.isEmpty()) LoadingBox() else hotThreads.take(3).forEachIndexed { i, thread ->
                if (i > 0) Box(Modifier.fillMaxWidth().height(1.dp).background(cs.outlineVariant))
                // Each row gets its position as index and, when tapped, hands its tid to onThread.
                ThreadRow(thread, i, true) { onThread(thread.tid) }
            }
        }
}
