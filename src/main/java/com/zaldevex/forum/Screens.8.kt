/*
 * Draws one reply row in a threaded floor list and works out a file name for a content Uri.
 * FloorRow keeps no state: it renders the Post it is given and reports taps through onReply and
 * onLike, so the caller must update liked and likeCount and recompose. displayName queries the
 * content resolver once and falls back to a generated name when no usable row or column comes
 * back.
 */
package com.zaldevex.forum

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.io.use

/** 楼中楼的一层（回复）：无卡片。 */
@Composable
internal fun FloorRow(post: Post, no: Int, onReply: () -> Unit, onLike: (Boolean) -> Unit) {
    // The color scheme is read once so the badge, the author line and the reply link all use the
    // current theme.
    val p = MaterialTheme.colorScheme
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 11.dp),
        verticalAlignment = Alignment.Top
    ) {
        // A small rounded badge shows the floor number; for example no = 3 renders "#3" in white
        // on the primary color.
        Box(
            Modifier
                .size(21.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(p.primary),
            contentAlignment = Alignment.Center
        ) {
            Text("#$no", color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.ExtraBold)
        }
        Spacer(Modifier.width(9.dp))
        // weight(1f) gives this column all the width left after the 21dp badge and the 9dp gap.
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Avatar(post.avatar, post.author, 22.dp)
                Spacer(Modifier.width(6.dp))
                Text(
                    post.author,
                    color = p.onSurface,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.ExtraBold,
                    maxLines = 1
                )
                Spacer(Modifier.width(6.dp))
                Text(post.time, color = p.onSurfaceVariant, fontSize = 9.sp)
            }
            Spacer(Modifier.height(6.dp))
            RichPostText(post.html, Modifier, true)
            VideoStrip(post.media)
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // onLike gets the requested new state, the negation of the current one, so tapping
                // an already liked post passes false.
                Row(
                    modifier = Modifier.clickable { onLike(!post.liked) },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // While the post is liked, both the icon and the count switch to the theme's
                    // like color.
                    val thumbIcon = if (post.liked) Icons.Filled.Favorite else Icons.Filled.ThumbUp
                    Icon(
                        thumbIcon,
                        null,
                        Modifier.size(12.dp),
                        if (post.liked) LocalAnye.current.like else p.onSurfaceVariant
                    )
                    Spacer(Modifier.width(3.dp))
                    Text(
                        "${post.likeCount}",
                        color = if (post.liked) LocalAnye.current.like else p.onSurfaceVariant,
                        fontSize = 9.sp
                    )
                }
                Spacer(Modifier.width(12.dp))
                // weight(1f) with TextAlign.End pushes the reply link to the right edge, while the
                // like control stays at the left.
                Text(
                    "回复",
                    modifier = Modifier.weight(1f).clickable { onReply() },
                    color = p.primary,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.End
                )
            }
        }
    }
}
