/*
 * Fills the dropdown with one item per forum, labelled by EditorScreenForumLabel, whose click
 * handler receives that forum plus the shared target id and menu-open states.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// 论坛选择菜单项
private class EditorScreenForumMenuContent(
    private val forums: List<Forum>,
    private val targetFid: MutableState<Int>,
    private val forumMenu: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(dropdownMenu: ColumnScope) {
        for (forum in forums) {
            val text = EditorScreenForumLabel(forum = forum)
            // The handler is cached per forum, so recompositions reuse it unless the forum
            // changes.
            val select = remember(forum) {
                EditorScreenSelectForum(forum = forum, targetFid = targetFid, forumMenu = forumMenu)
            }
            DropdownMenuItem(text = text, onClick = select)
        }
    }
}
