/*
 * Draws the follow icon for a thread, switching its shape and tint on detail.followed.
 */
package com.zaldevex.forum

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

private class FollowIcon(private val detail: ThreadDetail) {
    @Composable
    operator fun invoke() {
        // A filled bookmark means followed and an outlined bookmark means not followed.
        val icon = if (detail.followed) Icons.Filled.Bookmark else Icons.Filled.BookmarkBorder

        // Followed threads use the theme's primary color, and others use onSurfaceVariant, so the
        // tint follows the current theme.
        val tint = if (detail.followed) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.onSurfaceVariant
        }

        Icon(
            imageVector = icon,
            contentDescription = "关注帖子",
            tint = tint
        )
    }
}
