/*
 * Shared Compose widgets for the forum screens: avatars, section headers, cards, buttons, chips,
 * label/value rows, loading and empty states, and a branded text field. Each function keeps no
 * state of its own. It reads colours from MaterialTheme.colorScheme, and in some places from
 * LocalAnye.current, and reports taps only through the callbacks it is given, so callers own all
 * state. Most of them add fillMaxWidth after the caller's modifier, so they stretch across their
 * parent unless that parent limits their width. Avatar scales its inner sizes from its size
 * parameter, while the others use fixed dp and sp values.
 */
package com.zaldevex.forum

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import androidx.compose.ui.draw.scale
import androidx.compose.material3.Switch

@Composable
fun Avatar(url: String, name: String, size: Dp = 36.dp, modifier: Modifier = Modifier, online: Boolean = false) {
    val cs = MaterialTheme.colorScheme
    // Corner radius is 28% of the side, e.g. 36.dp gives about 10.08.dp, so the tile keeps the
    // same rounded look at any size.
    val shape = RoundedCornerShape((size.value * 0.28f).dp)
    // The caller's modifier goes onto the clipped face, while the outer Box takes only the size,
    // so the online dot is placed against the unclipped square.
    val face = modifier.size(size).clip(shape).background(cs.primaryContainer)
    Box(Modifier.size(size)) {
        // Without an image, show the first letter of the name on a tinted tile
        if (url.isBlank()) Box(face, contentAlignment = Alignment.Center) {
            // take(1) keeps one character, and ifBlank swaps in the fixed glyph when the name is
            // empty or starts with whitespace; the font is 42% of the side, about 15.1.sp at
            // 36.dp.
            Text(name.take(1).ifBlank { "夜" }, color = cs.primary, fontSize = (size.value * 0.42f).sp, fontWeight = FontWeight.ExtraBold)
        }
        else AsyncImage(Api.absolute(url), name, face, contentScale = ContentScale.Crop)
        if (online) {
            val a = LocalAnye.current
            // The dot is 26% of the side (about 9.4.dp at 36.dp), pinned bottom-end, with a 1.5.dp
            // surface-coloured ring that sets it apart from the image.
            Box(Modifier.align(Alignment.BottomEnd).size((size.value * 0.26f).dp).clip(CircleShape).background(a.success).border(1.5.dp, cs.surface, CircleShape))
        }
    }
}

@Composable
fun AnyeTopBar(title: String, onBack: (() -> Unit)? = null, subtitle: String = "", actions: @Composable RowScope.() -> Unit = {}) {
    // BrandTopBar takes the subtitle before onBack, so the arguments are reordered here.
    BrandTopBar(title, subtitle, onBack, actions)
}

@Composable
fun SectionTitle(title: String, sub: String = "", more: String = "", onMore: () -> Unit = {}) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 11.dp), verticalAlignment = Alignment.CenterVertically) {
        val a = LocalAnye.current
        // Thin vertical accent bar that blends from the primary colour into a.palette.accent.
        Box(Modifier.width(4.dp).height(17.dp).clip(RoundedCornerShape(3.dp)).background(Brush.linearGradient(listOf(MaterialTheme.colorScheme.primary, a.palette.accent))))
        Spacer(Modifier.width(8.dp))
        Text(title, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold, color = MaterialTheme.colorScheme.onSurface)
        if (sub.isNotEmpty()) { Spacer(Modifier.width(7.dp)); Text(sub, fontSize = 10.sp, color = MaterialTheme.colorScheme.onSurfaceVariant) }
        // The weighted spacer pushes the optional link to the end edge.
        Spacer(Modifier.weight(1f))
        // The link is drawn only when more is non-empty, so onMore can never fire without it.
        if (more.isNotEmpty()) Row(Modifier.clickable { onMore() }, verticalAlignment = Alignment.CenterVertically) {
            Text(more, fontSize = 11.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
            Icon(Icons.Default.ChevronRight, null, modifier = Modifier.size(14.dp), tint = MaterialTheme.colorScheme.primary)
        }
    }
}

@Composable
fun SoftCard(modifier: Modifier = Modifier, padding: Dp = 14.dp, onClick: (() -> Unit)? = null, content: @Composable ColumnScope.() -> Unit) {
    // The click modifier is added only when onClick is non-null, so cards without it get no ripple
    // or click semantics.
    Card(modifier = modifier.fillMaxWidth().let { if (onClick != null) it.clickable { onClick() } else it },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)) {
        // The padding is applied inside the card, around the caller's content.
        Column(Modifier.padding(padding), content = content)
    }
}

@Composable
fun GradientCard(
    modifier: Modifier = Modifier,
    height: Dp = 150.dp,
    title: String,
    desc: String,
    tag: String,
    index: Int = 0,
    onClick: () -> Unit = {}
) {
    // Three fixed three-stop gradients, rebuilt on each composition.
    val grads = listOf(
        listOf(Color(0xFF0A2C86), Color(0xFF1B5CFF), Color(0xFF2F6FE6)),
        listOf(Color(0xFF073F70), Color(0xFF0A7FCB), Color(0xFF13808C)),
        listOf(Color(0xFF242B85), Color(0xFF5B4BD6), Color(0xFF5B4FC0))
    )
    // Indices other than 1 and 2 fall back to the first gradient
    val g = when (index) {
        1 -> grads[1]
        2 -> grads[2]
        else -> grads[0]
    }
    // clip comes before background and clickable, so both the gradient and the ripple follow the
    // rounded corners.
    Box(
        modifier
            .fillMaxWidth()
            .height(height)
            .clip(RoundedCornerShape(16.dp))
            .background(Brush.linearGradient(g))
            .clickable { onClick() }
    ) {
        // The decorative shapes are offset past the card's edges, and the outer clip cuts away the
        // parts that stick out.
        Box(
            Modifier
                .align(Alignment.TopEnd)
                .offset(26.dp, (-40).dp)
                .size(146.dp)
                .clip(CircleShape)
                .border(1.dp, Color.White.copy(.28f), CircleShape)
                .background(Color.White.copy(.06f))
        )
        Box(
            Modifier
                .align(Alignment.TopEnd)
                .offset(62.dp, 14.dp)
                .size(92.dp)
                .clip(CircleShape)
                .border(1.dp, Color.White.copy(.2f), CircleShape)
        )
        Box(
            Modifier
                .align(Alignment.BottomEnd)
                .offset(30.dp, 34.dp)
                .size(110.dp)
                .clip(RoundedCornerShape(26.dp))
                .background(Color.White.copy(.08f))
        )
        // A 96.dp darkening scrim along the bottom keeps the white text readable over the lighter
        // end of the gradient.
        Box(
            Modifier
                .fillMaxWidth()
                .height(96.dp)
                .align(Alignment.BottomCenter)
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xFF001A4D).copy(.55f))))
        )
        // Box draws its children in order, so the text column placed after the decorations sits on
        // top of them.
        Column(Modifier.align(Alignment.BottomStart).padding(15.dp)) {
            // A 99.dp radius is more than half the tag's height, so the corners become full
            // semicircles.
            Box(
                Modifier
                    .clip(RoundedCornerShape(99.dp))
                    .background(Color.White.copy(.22f))
                    .border(1.dp, Color.White.copy(.32f), RoundedCornerShape(99.dp))
                    .padding(horizontal = 9.dp, vertical = 3.dp)
            ) { Text(tag, color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.Bold) }
            Spacer(Modifier.height(8.dp))
            // Title and description are cut to one line with an ellipsis, so long text cannot push
            // past the card's fixed height.
            Text(title, color = Color.White, fontSize = 19.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(3.dp))
            Text(desc, color = Color.White.copy(.86f), fontSize = 10.5.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(7.dp))
            // Fixed call-to-action label; the whole card is the tap target, so it has no handler
            // of its own.
            Text("立即查看  ›", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold)
        }
        // Counter from index, e.g. 0 gives "01 / 03" and 2 gives "03 / 03"; declared last so it
        // draws above the top-end circles.
        Text(
            "0${index + 1} / 03",
            color = Color.White.copy(.8f),
            fontSize = 9.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.align(Alignment.TopEnd).padding(13.dp)
        )
    }
}

@Composable
fun PrimaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, height: Dp = 46.dp) {
    // Color.Unspecified lets the label take the button's content colour, so it is white when
    // enabled and uses the disabled colour otherwise.
    Button(onClick, modifier.fillMaxWidth().height(height), enabled = enabled, shape = RoundedCornerShape(13.dp),
        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary, contentColor = Color.White)) { Text(text, color = Color.Unspecified, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold) }
}

@Composable
fun GhostButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, height: Dp = 42.dp) {
    val cs = MaterialTheme.colorScheme
    // As in PrimaryButton, the unspecified text colour lets the enabled and disabled content
    // colours reach the label.
    OutlinedButton(onClick, modifier.fillMaxWidth().height(height), enabled = enabled, shape = RoundedCornerShape(13.dp),
        border = BorderStroke(1.dp, cs.outline),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = cs.onSurfaceVariant)) { Text(text, color = Color.Unspecified, fontSize = 13.sp, fontWeight = FontWeight.Bold) }
}

@Composable
fun SmallChip(text: String, active: Boolean = false, onClick: () -> Unit = {}, leading: ImageVector? = null) {
    val cs = MaterialTheme.colorScheme
    // padding comes after clickable, so the tap area covers the whole chip including its padding.
    Row(modifier = Modifier.clip(RoundedCornerShape(9.dp))
        .background(if (active) cs.primary else cs.surfaceVariant)
        .border(1.dp, if (active) cs.primary else cs.outline, RoundedCornerShape(9.dp))
        .clickable { onClick() }.padding(horizontal = 9.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically) {
        // The icon and its spacer are both skipped when leading is null, so text-only chips have
        // no gap at the start.
        if (leading != null) { Icon(leading, null, modifier = Modifier.size(12.dp), tint = if (active) Color.White else cs.onSurfaceVariant); Spacer(Modifier.width(4.dp)) }
        Text(text, fontSize = 10.sp, fontWeight = FontWeight.Bold, color = if (active) Color.White else cs.onSurfaceVariant)
    }
}

@Composable
fun InfoRow(label: String, value: String) {
    // SpaceBetween pushes the value to the end edge, and Top alignment keeps the label level with
    // the value's first line if the value wraps.
    Row(Modifier.fillMaxWidth().padding(vertical = 5.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
        Text(label, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, fontSize = 12.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onSurface)
    }
}

@Composable
fun LoadingBox(modifier: Modifier = Modifier) {
    // A centred 30.dp spinner with 32.dp padding around it, filling the width it is given.
    Box(modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator(modifier = Modifier.size(30.dp), color = MaterialTheme.colorScheme.primary, strokeWidth = 3.dp) }
}

@Composable
fun EmptyBox(text: String, modifier: Modifier = Modifier, action: String = "", onAction: () -> Unit = {}) {
    val cs = MaterialTheme.colorScheme
    Column(modifier.fillMaxWidth().padding(34.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // A placeholder tile with the same fallback glyph that Avatar uses for blank names.
        Box(Modifier.size(54.dp).clip(RoundedCornerShape(18.dp)).background(cs.primaryContainer), contentAlignment = Alignment.Center) { Text("夜", fontSize = 22.sp, fontWeight = FontWeight.ExtraBold, color = cs.primary) }
        Spacer(Modifier.height(12.dp))
        Text(text, fontSize = 12.sp, color = cs.onSurfaceVariant, textAlign = TextAlign.Center)
        // The retry row appears only when action is non-empty.
        if (action.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            Row(Modifier.clickable { onAction() }, verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Refresh, null, modifier = Modifier.size(14.dp), tint = cs.primary)
                Spacer(Modifier.width(5.dp))
                Text(action, fontSize = 12.sp, fontWeight = FontWeight.Bold, color = cs.primary)
            }
        }
    }
}

@Composable
fun BrandField(value: String, onValue: (String) -> Unit, label: String, leading: ImageVector,
               modifier: Modifier = Modifier, password: Boolean = false,
               keyboard: KeyboardType = KeyboardType.Text, singleLine: Boolean = true) {
    val cs = MaterialTheme.colorScheme
    // The field shows only the value passed in, so each edit sent to onValue must be stored and
    // fed back by the caller, or typing has no effect.
    OutlinedTextField(value = value, onValueChange = onValue, label = { Text(label, fontSize = 12.sp) },
        leadingIcon = { Icon(leading, null, modifier = Modifier.size(19.dp)) },
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboard), singleLine = singleLine,
        shape = RoundedCornerShape(13.dp), modifier = modifier.fillMaxWidth(),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = cs.primary,
            unfocusedBorderColor = cs.outline,
            focusedContainerColor = cs.surface,
            unfocusedContainerColor = cs.surface))
}

/** 卡片块：左右留 12dp，圆角 14dp，表面色底 + 1dp 描边 */
@Composable
fun V6Block(modifier: Modifier = Modifier, body: @Composable ColumnScope.() -> Unit) {
    val cs = MaterialTheme.colorScheme
    Column(modifier.fillMaxWidth().padding(horizontal = 12.dp).clip(RoundedCornerShape(14.dp)).background(cs.surface)
        .border(1.dp, cs.outline, RoundedCornerShape(14.dp)).padding(12.dp), content = body)
}

/** 二级页顶栏：返回 + 标题 + 可选的文字操作（actionPrimary 时为实心按钮） */
@Composable
fun V6DetailBar(title: String, onBack: () -> Unit, actionText: String = "", onAction: () -> Unit = {}, actionPrimary: Boolean = false) {
    AnyeTopBar(title, onBack) {
        if (actionText.isNotEmpty()) {
            Text(actionText, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                color = if (actionPrimary) MaterialTheme.colorScheme.primary else Color.White,
                modifier = Modifier.padding(end = 8.dp).clip(RoundedCornerShape(99.dp))
                    .background(if (actionPrimary) Color.White else Color.White.copy(alpha = 0.15f))
                    .clickable(onClick = onAction).padding(horizontal = 12.dp, vertical = 6.dp))
        }
    }
}

/** 计数缩写：一万起写作 1.2w */
fun formatCount(n: Int): String = if (n < 10000) n.toString() else "%.1fw".format(n / 10000.0)


/** 小号开关：选项行右侧使用 */
@Composable
fun V6MiniSwitch(checked: Boolean, onChange: (Boolean) -> Unit) {
    Switch(checked, onChange, Modifier.scale(0.7f))
}
