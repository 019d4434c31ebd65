/*
 * Shared Compose building blocks for the forum screens: tag pills, gradient letter tiles and cover
 * placeholders, small stat, rank and level badges, channel tabs, a statistics strip, an
 * announcement bar and a branded top bar. Colors come from two fixed mappings. swatch turns an
 * integer key into a two-color gradient for ForumGlyph and CoverThumb, and categoryTone hashes a
 * name into a TagTone that TagPill resolves against the current MaterialTheme. The composables
 * keep no state of their own. Taps go out through callbacks such as onSelect, onClick and onBack,
 * and the caller must feed the result back in, for example as the new selected tab index.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** 渐变色板，每组为渐变的起止两色 */
private val Swatches = listOf(
    listOf(Color(0xFF1340BE), Color(0xFF4C8CFF)),
    listOf(Color(0xFF0A6F82), Color(0xFF249FA8)),
    listOf(Color(0xFFC05A15), Color(0xFFCC7C22)),
    listOf(Color(0xFF4B36B8), Color(0xFF9275F5)),
    listOf(Color(0xFF0B7A50), Color(0xFF20A270)),
    listOf(Color(0xFFB3355D), Color(0xFFD96490)),
)

/** 按整数键取色板，负数键也落在有效范围内 */
fun swatch(key: Int): List<Color> {
    // Kotlin's % keeps the sign of the dividend, so adding size and taking % again maps any key to
    // 0 until size minus 1. For example, key -1 gives -1 % 6 = -1, then 5 % 6 = 5. Key 13 gives 1,
    // then 7 % 6 = 1. The same key therefore always yields the same gradient.
    val size = Swatches.size
    return Swatches[(key % size + size) % size]
}

/** 品牌渐变（顶栏背景） */
fun brandBrush() = Brush.linearGradient(listOf(Color(0xFF082A80), Color(0xFF1B5CFF), Color(0xFF2F6FE6)))

/** 按分类名稳定取色 */
fun categoryTone(name: String): TagTone =
    when (name.hashCode() and 7) {
        // Masking with 7 keeps only the low three bits, so negative hash codes also land in 0 to
        // 7. Values 6 and 7 fall to Neutral. For example, "a" has hashCode 97 (binary 1100001),
        // and 97 and 7 = 1, which gives Teal.
        0 -> TagTone.Brand
        1 -> TagTone.Teal
        2 -> TagTone.Orange
        3 -> TagTone.Purple
        4 -> TagTone.Green
        5 -> TagTone.Red
        else -> TagTone.Neutral
    }

@Composable
fun TagPill(text: String, tone: TagTone = TagTone.Brand, modifier: Modifier = Modifier) {
    val onSurface = MaterialTheme.colorScheme.onSurface
    // The first branch is taken when onSurface is bright, with luminance above 0.5. Dark color
    // schemes usually pair a bright onSurface with a dark surface. That branch puts pastel text on
    // the theme's surfaceVariant. The other branch uses a fixed pale container with saturated
    // text.
    val light = onSurface.luminance() > 0.5f
    // 浅色主题用饱和文字色，深色主题用低饱和文字色
    val (container, content) = if (light) {
        val fg = when (tone) {
            TagTone.Brand -> Color(0xFFA8C4FF)
            TagTone.Orange -> Color(0xFFFFC48A)
            TagTone.Red -> Color(0xFFFFA9B6)
            TagTone.Green -> Color(0xFF8FE0B4)
            TagTone.Purple -> Color(0xFFC7B6FF)
            TagTone.Teal -> Color(0xFF8FE0E4)
            TagTone.Neutral -> Color(0xFFBCCBE4)
        }
        MaterialTheme.colorScheme.surfaceVariant to fg
    } else {
        when (tone) {
            TagTone.Brand -> Color(0xFFE4ECFF) to Color(0xFF1346C8)
            TagTone.Orange -> Color(0xFFFFEBD8) to Color(0xFF9A4708)
            TagTone.Red -> Color(0xFFFFE6EA) to Color(0xFFB3283C)
            TagTone.Green -> Color(0xFFDEF5E9) to Color(0xFF0B7749)
            TagTone.Purple -> Color(0xFFEDE7FF) to Color(0xFF5A3FCB)
            TagTone.Teal -> Color(0xFFDCF3F3) to Color(0xFF0A6C75)
            TagTone.Neutral -> Color(0xFFEAEFF7) to Color(0xFF536583)
        }
    }
    // Clipping before background keeps the fill inside the 4dp rounded corners. The padding comes
    // last, so it lies inside the colored area.
    Box(
        modifier
            .clip(RoundedCornerShape(4.dp))
            .background(container)
            .padding(horizontal = 5.dp, vertical = 2.dp),
    ) {
        // maxLines = 1 keeps the pill one row high. Longer labels get no ellipsis and are cut off
        // at the pill's width.
        Text(text, color = content, fontSize = 9.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1)
    }
}

/** 方形渐变字母封面块，可用图标代替首字 */
@Composable
fun ForumGlyph(
    name: String,
    key: Int,
    size: Dp = 42.dp,
    icon: ImageVector? = null,
    modifier: Modifier = Modifier,
) {
    // Corner radius and all inner sizes scale with size. At the default 42dp the corner is about
    // 11.8dp, the icon is about 20dp and the letter is 16.8sp. The same key always picks the same
    // swatch.
    Box(
        modifier
            .size(size)
            .clip(RoundedCornerShape(size * 0.28f))
            .background(Brush.linearGradient(swatch(key))),
        contentAlignment = Alignment.Center,
    ) {
        // This decorative circle is shifted up and to the right. The parent's clip trims the part
        // that pokes past the tile's rounded corners.
        Box(
            Modifier.align(Alignment.TopEnd).offset(x = size * 0.18f, y = -size * 0.22f)
                .size(size * 0.55f).clip(CircleShape).background(Color.White.copy(alpha = 0.13f)),
        )
        if (icon != null) {
            Icon(icon, null, Modifier.size(size * 0.48f), tint = Color.White)
        } else {
            // take(1) of an empty or whitespace name is blank, so the tile falls back to "夜" and
            // never shows an empty square.
            Text(
                name.take(1).ifBlank { "夜" },
                color = Color.White,
                fontSize = (size.value * 0.4f).sp,
                fontWeight = FontWeight.ExtraBold,
            )
        }
    }
}

/** 版块网格：每行四格，字母封面 + 版块名，点格子打开该版块 */
@Composable
fun ForumGrid(list: List<Forum>, onForum: (Forum) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(top = 10.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        list.chunked(4).forEachIndexed { row, forums ->
            Row(Modifier.fillMaxWidth()) {
                forums.forEachIndexed { i, f ->
                    Column(Modifier.weight(1f).clickable { onForum(f) }, horizontalAlignment = Alignment.CenterHorizontally) {
                        ForumGlyph(f.name, row * 4 + i, 40.dp)
                        Spacer(Modifier.height(5.dp))
                        Text(f.name, color = MaterialTheme.colorScheme.onSurface, fontSize = 10.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
                repeat(4 - forums.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

/** 版块卡片：封面、名称、简介与主题/帖子/今日数；embedded 时去掉卡片底色与描边（嵌在 V6Block 里） */
@Composable
fun ForumEditorialCardV6(forum: Forum, index: Int, embedded: Boolean = false, onClick: () -> Unit) {
    val cs = MaterialTheme.colorScheme
    Row(
        if (embedded) Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 9.dp)
        else Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp).clip(RoundedCornerShape(13.dp)).background(cs.surface)
            .border(1.dp, cs.outline, RoundedCornerShape(13.dp)).clickable(onClick = onClick).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ForumGlyph(forum.name, index)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(forum.name, color = cs.onSurface, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1)
            if (forum.description.isNotBlank()) Text(forum.description, color = cs.onSurfaceVariant, fontSize = 9.5.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text("主题 ${formatCount(forum.threads)} · 帖子 ${formatCount(forum.posts)}", color = cs.onSurfaceVariant, fontSize = 9.sp)
        }
        if (forum.today > 0) Text("今日 ${forum.today}", color = cs.primary, fontSize = 9.sp, fontWeight = FontWeight.Bold)
        Icon(Icons.Filled.ChevronRight, null, Modifier.size(16.dp), tint = cs.onSurfaceVariant)
    }
}

/** 图标 + 数字的小统计元素 */
@Composable
fun MetaIcon(icon: ImageVector, value: String, modifier: Modifier = Modifier, tint: Color? = null) {
    // A null tint means the icon and text both follow the theme's onSurfaceVariant. A given tint
    // colors both together.
    val c = tint ?: MaterialTheme.colorScheme.onSurfaceVariant
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, Modifier.size(12.dp), tint = c)
        Spacer(Modifier.width(3.dp))
        Text(value, color = c, fontSize = 9.5.sp, maxLines = 1)
    }
}

/** 排行榜名次徽标：前三名各有颜色，其他名次为中性色 */
@Composable
fun RankBadge(n: Int) {
    // Only ranks 1 to 3 get a distinct color. Every other value, including 0 or negatives, uses
    // the neutral gray.
    val color = when (n) {
        1 -> Color(0xFFC62F24)
        2 -> Color(0xFFB45F06)
        3 -> Color(0xFF1B5CFF)
        else -> Color(0xFF5A6B8C)
    }
    Box(
        Modifier.size(18.dp).clip(RoundedCornerShape(5.dp)).background(color),
        contentAlignment = Alignment.Center,
    ) {
        Text(n.toString(), color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.ExtraBold)
    }
}

/** 等级勋章（LV.xx） */
@Composable
fun LevelBadge(level: Int, modifier: Modifier = Modifier) {
    // The gradient and padding stack the same way as TagPill, so the two badges line up in height
    // when placed side by side. The level is printed exactly as given.
    Box(
        modifier
            .clip(RoundedCornerShape(4.dp))
            .background(Brush.linearGradient(listOf(Color(0xFFF59E0B), Color(0xFFF97316))))
            .padding(horizontal = 4.dp, vertical = 2.dp),
    ) {
        Text("LV.$level", color = Color(0xFF4A2600), fontSize = 8.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1)
    }
}

/** 文章封面图占位（圆角渐变方块 + 角标文字） */
@Composable
fun CoverThumb(label: String, key: Int, modifier: Modifier = Modifier) {
    // A fixed 66dp square whose gradient comes from swatch(key), so the same key gives the same
    // gradient as a ForumGlyph.
    Box(
        modifier
            .size(66.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(Brush.linearGradient(swatch(key))),
    ) {
        // The circle and rounded square are offset past the edges on purpose. The parent's 9dp
        // clip cuts them into partial shapes in the corners.
        Box(
            Modifier.align(Alignment.TopEnd).offset(x = 16.dp, y = (-18).dp)
                .size(64.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.13f)),
        )
        Box(
            Modifier.align(Alignment.BottomStart).offset(x = (-12).dp, y = 14.dp)
                .size(52.dp).clip(RoundedCornerShape(14.dp)).background(Color.White.copy(alpha = 0.1f)),
        )
        // The dark bottom fade sits behind the caption so the white text stays readable on the
        // lighter end of any swatch.
        Box(
            Modifier.fillMaxWidth().height(28.dp).align(Alignment.BottomCenter)
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xFF001A4D).copy(alpha = 0.78f)))),
        )
        // The caption is the corner text the caller passes as label.
        Text(
            label,
            Modifier.align(Alignment.BottomStart).padding(7.dp),
            color = Color.White,
            fontSize = 9.sp,
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = 1.1.sp,
        )
    }
}

/** 版块筛选标签：单行排列，选中项为主色填充，触摸目标最小高度 40dp 并居中 */
@Composable
fun ChannelTabs(labels: List<String>, selected: Int, modifier: Modifier = Modifier, onSelect: (Int) -> Unit) {
    // The row does not scroll, so all labels must fit the available width. If selected matches no
    // index, no tab is highlighted.
    val scheme = MaterialTheme.colorScheme
    Row(
        modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        labels.forEachIndexed { i, t ->
            val on = i == selected
            // The clip comes before background and clickable, so both the fill and the ripple
            // follow the pill shape. clickable sits before the inner padding, so the whole
            // 40dp-minimum area responds to a tap. Each tap only calls onSelect(i). The highlight
            // moves only when the caller passes the new index back as selected.
            Box(
                Modifier.heightIn(min = 40.dp)
                    .clip(RoundedCornerShape(99.dp))
                    .background(if (on) scheme.primary else scheme.surface)
                    .border(1.dp, if (on) scheme.primary else scheme.outline, RoundedCornerShape(99.dp))
                    .clickable { onSelect(i) }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    t,
                    color = if (on) Color.White else scheme.onSurfaceVariant,
                    fontSize = 11.sp,
                    fontWeight = if (on) FontWeight.ExtraBold else FontWeight.Medium,
                )
            }
        }
    }
}

/** 论坛目录：三段统计（成员/主题/帖子） */
@Composable
fun StatStrip(members: Int, threads: Int, posts: Int, modifier: Modifier = Modifier) {
    // The first padding acts as an outer margin. Clip, background and border then apply to the
    // inset box, and the final vertical padding sits inside it.
    val scheme = MaterialTheme.colorScheme
    Row(
        modifier.fillMaxWidth().padding(horizontal = 14.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(scheme.surface)
            .border(1.dp, scheme.outline, RoundedCornerShape(14.dp))
            .padding(vertical = 11.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The order of this list sets the left-to-right order of the columns and their labels.
        val items = listOf("成员" to members, "主题" to threads, "帖子" to posts)
        // Each column has weight 1f, so the three share the width left after the 1dp dividers.
        items.forEachIndexed { i, (label, v) ->
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    v.toString(),
                    color = scheme.onSurface,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.ExtraBold,
                )
                Text(label, color = scheme.onSurfaceVariant, fontSize = 9.5.sp)
            }
            // Dividers go only between items: three items give two dividers and none trails the
            // last column.
            if (i < items.lastIndex) {
                Box(Modifier.width(1.dp).height(22.dp).background(scheme.outlineVariant))
            }
        }
    }
}

/** 论坛目录：公告条，单行显示文字，点击回调 onClick */
@Composable
fun AnnouncementBar(text: String, onClick: () -> Unit = {}, modifier: Modifier = Modifier) {
    // The pale orange fill and border are fixed colors that do not follow the theme. The same goes
    // for the text and chevron colors below.
    Row(
        modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFFFF3E4))
            .border(1.dp, Color(0xFFFFDCB0), RoundedCornerShape(10.dp))
            .clickable { onClick() }
            .padding(horizontal = 10.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TagPill("公告", TagTone.Orange)
        Spacer(Modifier.width(8.dp))
        // weight(1f) lets the text take the leftover width, which keeps the chevron pinned to the
        // end. Long announcements end in an ellipsis on one line.
        Text(
            text,
            Modifier.weight(1f),
            color = Color(0xFF8A4B10),
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Icon(
            Icons.Filled.ChevronRight,
            null,
            Modifier.size(14.dp),
            tint = Color(0xFFC8812E),
        )
    }
}

/** 品牌顶栏：品牌渐变 + 装饰圆，留出状态栏安全区 */
@Composable
fun BrandTopBar(
    title: String,
    subtitle: String = "",
    onBack: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // statusBarsPadding comes after background, so the gradient fills the status-bar area while
    // the title row is pushed below it.
    Box(
        Modifier.fillMaxWidth().background(brandBrush()).statusBarsPadding(),
    ) {
        // The parent Box has no clip, so this circle is not trimmed to the bar's content area
        // where it sticks out past the top-right corner.
        Box(
            Modifier.align(Alignment.TopEnd).offset(x = 28.dp, y = (-30).dp)
                .size(120.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.07f)),
        )
        // The white content color reaches the back arrow and any icons placed in actions, so they
        // need no tint of their own.
        CompositionLocalProvider(LocalContentColor provides Color.White) {
            Row(
                Modifier.fillMaxWidth().height(58.dp).padding(horizontal = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Without a back handler, a 10dp spacer keeps the title off the left edge in place
                // of the icon button.
                if (onBack != null) {
                    IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
                } else {
                    Spacer(Modifier.width(10.dp))
                }
                Column(Modifier.weight(1f)) {
                    Text(
                        title,
                        color = Color.White,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.ExtraBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The row height stays fixed at 58dp either way. An empty subtitle just leaves
                    // the title alone in the column.
                    if (subtitle.isNotEmpty()) {
                        Text(
                            subtitle,
                            color = Color.White.copy(alpha = 0.8f),
                            fontSize = 9.5.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                // Actions go after the weighted title column, so they always sit at the end of the
                // row.
                actions()
            }
        }
    }
}

/**
 * 站点头图：品牌渐变上显示站名与统计、可选返回、消息与签到按钮，一条点击即进入搜索的搜索框，
 * 可选的快捷操作（全部版块 / 发帖 / 更多），以及 onChannel 给出时的频道标签（第 5 个为关注）。
 */
@Composable
fun SiteHero(
    site: SiteInfo?,
    hint: String = "搜索帖子 / 版块 / 用户",
    channel: Int = 0,
    onChannel: ((Int) -> Unit)? = null,
    onSearch: () -> Unit = {},
    onNotices: (() -> Unit)? = null,
    onBack: (() -> Unit)? = null,
    onMore: (() -> Unit)? = null,
    onNewThread: (() -> Unit)? = null,
    onOpenCategories: (() -> Unit)? = null,
    onCheckIn: () -> Unit = {},
    checkedIn: Boolean = false,
) {
    Column(Modifier.fillMaxWidth().background(brandBrush()).statusBarsPadding().padding(bottom = 10.dp)) {
        CompositionLocalProvider(LocalContentColor provides Color.White) {
            Row(Modifier.fillMaxWidth().height(54.dp).padding(horizontal = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                if (onBack != null) IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
                else Spacer(Modifier.width(10.dp))
                Column(Modifier.weight(1f)) {
                    Text(site?.bbname ?: "论坛", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    if (site != null) Text("成员 ${site.members} · 主题 ${site.threads} · 帖子 ${site.posts}", color = Color.White.copy(alpha = 0.8f), fontSize = 9.5.sp, maxLines = 1)
                }
                if (onNotices != null) IconButton(onNotices) { Icon(Icons.Filled.Notifications, "消息") }
                Text(if (checkedIn) "已签到" else "签到", color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(end = 8.dp).clip(RoundedCornerShape(99.dp))
                        .background(Color.White.copy(alpha = if (checkedIn) 0.1f else 0.22f))
                        .clickable(enabled = !checkedIn, onClick = onCheckIn).padding(horizontal = 12.dp, vertical = 6.dp))
            }
            Row(Modifier.padding(horizontal = 12.dp).fillMaxWidth().clip(RoundedCornerShape(99.dp)).background(Color.White.copy(alpha = 0.16f))
                .clickable(onClick = onSearch).padding(horizontal = 12.dp, vertical = 9.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.Search, null, Modifier.size(16.dp)); Spacer(Modifier.width(6.dp))
                Text(hint, color = Color.White.copy(alpha = 0.85f), fontSize = 11.sp, maxLines = 1)
            }
            val actions = listOfNotNull(onOpenCategories?.let { "全部版块" to it }, onNewThread?.let { "发帖" to it }, onMore?.let { "更多" to it })
            if (actions.isNotEmpty()) Row(Modifier.padding(start = 12.dp, top = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                actions.forEach { (label, go) ->
                    Text(label, color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold, modifier = Modifier.clip(RoundedCornerShape(99.dp))
                        .border(1.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(99.dp)).clickable(onClick = go).padding(horizontal = 10.dp, vertical = 5.dp))
                }
            }
        }
        if (onChannel != null) ChannelTabs(listOf("推荐", "最新", "精华", "热门", "关注"), channel, onSelect = onChannel)
    }
}

