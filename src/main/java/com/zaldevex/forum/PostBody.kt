/*
 * Turns forum post HTML into paragraph, quote and image blocks and draws them in a Compose column,
 * and also draws tappable rows for video attachments. parse moves a cursor across tag matches and
 * buffers the text between them. It flushes that buffer into paragraphs at each image, at each
 * quote and at the end, while clean strips tags and decodes a fixed list of entities. RichPostText
 * keeps the parsed blocks per html string. Tapping an image or video sends the URL from
 * Api.absolute to an ACTION_VIEW intent, and any failure is swallowed.
 */
package com.zaldevex.forum

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * clean applies these in list order and ignores case; entities not listed here stay in the text as
 * written. The ampersand comes last, so an escaped entity such as "&amp;lt;" reads "&lt;".
 */
private val HTML_ENTITIES = listOf(
    "&nbsp;" to " ",
    "&lt;" to "<",
    "&gt;" to ">",
    "&quot;" to "\"",
    "&#39;" to "'",
    "&hellip;" to "…",
    "&ldquo;" to "“",
    "&rdquo;" to "”",
    "&middot;" to "·",
    "&times;" to "×",
    "&#40;" to "(",
    "&#41;" to ")",
    "&amp;" to "&"
)

/**
 * Removes anything shaped like a tag, decodes entities, then squeezes spaces and tabs. For
 * example, "<b>A&nbsp;&nbsp;B</b> " becomes "A  B" and then "A B". An empty result means there is
 * nothing to keep.
 */
private fun clean(raw: String): String {
    var out = raw
        .replace(Regex("<[^>]+>"), "")
    for ((from, to) in HTML_ENTITIES) out = out.replace(from, to, ignoreCase = true)
    // Only spaces and tabs are collapsed, so newlines survive.
    return out.replace(Regex("[ \\t]+"), " ").trim()
}

private fun parse(html: String): List<Block> {
    val blocks = mutableListOf<Block>()
    val buffer = StringBuilder()
    // Group 1 captures an img src and group 2 a blockquote body. (?is) ignores case and lets the
    // dot cross newlines, so quotes that span lines still match. The lazy body ends at the first
    // closing tag.
    val tagRegex = Regex(
        "(?is)<img[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"'][^>]*>|" +
            "<blockquote[^>]*>(.*?)</blockquote>|" +
            "<br\\s*/?>|</p>|</div>|<li[^>]*>"
    )
    // Index just past the previous match; text from here to the next match is plain content.
    var cursor = 0

    // Splits the buffer on newlines and keeps each non-empty cleaned line as its own paragraph.
    // For example, "Hi\nthere" gives two paragraphs. The buffer is always emptied afterwards.
    fun flushParagraphs() {
        val text = buffer.toString()
        text.split("\n").forEach { line ->
            val cleaned = clean(line)
            if (cleaned.isNotEmpty()) blocks += Block.Para(cleaned)
        }
        buffer.setLength(0)
    }

    for (match in tagRegex.findAll(html)) {
        // Saves the text before this tag so it keeps its place in reading order.
        buffer.append(html.substring(cursor, match.range.first))
        when {
            // A branch of the alternation that did not match yields an empty group, which is how
            // the tag kind is chosen here.
            match.groupValues[1].isNotEmpty() -> {
                // Undoes the escaped ampersand so query strings in the src are read as written.
                val raw = match.groupValues[1].replace("&amp;", "&")
                // 论坛表情图：用文字占位
                if (raw.contains("smiley") && !raw.startsWith("http")) {
                    // The placeholder stays inline in the sentence, so "a<img smiley> b" gives
                    // "a[表情] b".
                    buffer.append("[表情]")
                } else {
                    flushParagraphs()
                    blocks += Block.Image(raw)
                }
            }
            match.groupValues[2].isNotEmpty() -> {
                flushParagraphs()
                // The quote becomes one block; inner tags are removed with no separator, so
                // "x<br>y" reads "xy".
                val quoted = clean(match.groupValues[2])
                if (quoted.isNotEmpty()) blocks += Block.Quote(quoted)
            }
            else -> buffer.append("\n")
        }
        // range.last is inclusive, hence the +1.
        cursor = match.range.last + 1
    }
    // Text after the last tag, or the whole input if there were no matches.
    buffer.append(html.substring(cursor))
    flushParagraphs()
    return blocks
}

@Composable
fun RichPostText(html: String, modifier: Modifier = Modifier, selectable: Boolean = false) {
    // 可选中：同一内容放进 SelectionContainer
    if (selectable) { SelectionContainer { RichPostText(html, modifier) }; return }
    val context = LocalContext.current
    // Keyed on html, so parse runs again only when the post text changes.
    val blocks = remember(html) { parse(html) }
    val colors = MaterialTheme.colorScheme

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(7.dp),
        horizontalAlignment = Alignment.Start
    ) {
        blocks.forEach { block ->
            when (block) {
                is Block.Para -> Text(
                    text = block.text,
                    color = colors.onSurface,
                    fontSize = 14.sp,
                    lineHeight = 23.sp
                )

                is Block.Quote -> Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Thin accent bar; its minimum height keeps it visible beside short quotes.
                    Box(
                        Modifier
                            .width(3.dp)
                            .heightIn(min = 30.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .background(colors.primary.copy(alpha = 0.55f))
                    )
                    Spacer(Modifier.width(9.dp))
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(9.dp))
                            .background(colors.surfaceVariant)
                            .padding(10.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = block.text,
                            color = colors.onSurfaceVariant,
                            fontSize = 12.5.sp,
                            lineHeight = 20.sp
                        )
                    }
                }

                is Block.Image -> AsyncImage(
                    model = Api.absolute(block.url),
                    contentDescription = "帖子图片",
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 260.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(colors.surfaceVariant)
                        .clickable {
                            // 无法打开时静默忽略
                            runCatching {
                                // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity
                                // context. runCatching hides failures such as no app handling the
                                // link.
                                context.startActivity(
                                    Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(Api.absolute(block.url))
                                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                            }
                        },
                    contentScale = ContentScale.FillWidth
                )
            }
        }
    }
}

/** 图片附件：逐张显示，点开与正文图片相同。 */
@Composable
fun ArtImage(media: List<Media>, modifier: Modifier = Modifier) {
    media.filter { it.type == "image" }.forEach {
        AsyncImage(
            model = Api.absolute(it.url), contentDescription = "帖子图片",
            modifier = modifier.fillMaxWidth().padding(top = 7.dp).heightIn(max = 260.dp).clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.FillWidth
        )
    }
}

@Composable
fun VideoStrip(media: List<Media>, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Only entries typed "video" are kept. With none, the function returns before emitting any
    // layout, so no empty column takes up spacing.
    val videos = media.filter { it.type == "video" }
    if (videos.isEmpty()) return

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        videos.forEach { video ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(64.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.primaryContainer)
                    .clickable {
                        runCatching {
                            // Same launch pattern as for images: absolute URL, new-task flag,
                            // errors dropped.
                            context.startActivity(
                                    Intent(Intent.ACTION_VIEW, Uri.parse(Api.absolute(video.url)))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        }
                    }
                    .padding(horizontal = 13.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    Modifier
                        .size(38.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(MaterialTheme.colorScheme.primary),
                    contentAlignment = Alignment.Center
                ) {
                    androidx.compose.material3.Icon(
                        Icons.Filled.PlayArrow,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = Color.White
                    )
                }
                Spacer(Modifier.width(11.dp))
                // Weight gives the text column all the width left after the icon and spacer.
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(
                        "视频附件",
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        fontSize = 12.5.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // filesize is divided by 1,048,576, so 3,145,728 shows as "3.0 MB".
                    // String.format uses the default locale, so the decimal mark may be a comma.
                    Text(
                        String.format("%.1f MB · 点击观看", video.filesize / 1_048_576.0),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 10.sp
                    )
                }
            }
        }
    }
}
