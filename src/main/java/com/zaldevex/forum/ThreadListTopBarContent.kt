/*
 * Fills the top bar's action slot with a single edit icon button; a click goes through
 * ThreadListEditorAction, which opens the editor for fid.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class ThreadListTopBarContent(
    private val nav: (Route) -> Unit,
    private val fid: Int,
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        IconButton(onClick = ThreadListEditorAction(nav, fid), content = { Icon(Icons.Filled.Edit, contentDescription = null) })
    }
}
