/*
 * Builds the app's Material 3 theme from a Palette and a light/dark flag, and publishes a second
 * set of brand colors through a composition local. AnyeTheme picks light() or dark() to map the
 * palette onto a full color scheme, in which palette colors fill the primary and secondary roles
 * and every other role is a fixed color. It also builds an AnyeExtras for the same mode and
 * provides it as LocalAnye around MaterialTheme. Content below can therefore read both
 * MaterialTheme.colorScheme and LocalAnye.current.
 */
package com.zaldevex.forum

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

/** 主题之外的品牌色：当前配色、成功、警示与点赞色 */
data class AnyeExtras(val palette: Palette, val success: Color, val warning: Color, val like: Color)

/**
 * This default applies when LocalAnye is read outside AnyeTheme. It matches the light-mode extras
 * for Palette.Azure, so such a read never gets the dark-mode values.
 */
val LocalAnye = compositionLocalOf {
    AnyeExtras(Palette.Azure, Color(0xFF12A56A), Color(0xFFF0A020), Color(0xFFFF4D6D))
}

/** 亮色方案：primary/secondary 系取自 palette，其余为固定色 */
private fun light(p: Palette) = lightColorScheme(
    primary               = p.primary,
    onPrimary             = Color.White,
    primaryContainer      = p.container,
    onPrimaryContainer    = p.deep,

    secondary             = p.accent,
    onSecondary           = Color.White,
    secondaryContainer    = p.container,
    onSecondaryContainer  = p.deep,

    tertiary              = Color(0xFF12A56A),
    onTertiary            = Color.White,
    tertiaryContainer     = Color(0xFFE8FAF1),
    onTertiaryContainer   = Color(0xFF086343),

    background            = Color(0xFFEDF2F8),
    onBackground          = LightText,
    surface               = Color.White,
    onSurface             = LightText,
    surfaceVariant        = Color(0xFFE6EDF8),
    onSurfaceVariant      = LightSub,

    surfaceContainer        = Color(0xFFF4F8FE),
    surfaceContainerHigh    = Color(0xFFEBF1FA),
    surfaceContainerHighest = Color(0xFFE2EBF7),

    outline           = Color(0xFFD5E0F0),
    outlineVariant    = Color(0xFFEEF3FB),

    error             = Color(0xFFD8393C),
    onError           = Color.White,
    errorContainer    = Color(0xFFFFE9E9),
    onErrorContainer  = Color(0xFF8B1D20),
)

/** 暗色方案：primary/secondary 用 palette 的 accent，其余为固定色 */
private fun dark(p: Palette) = darkColorScheme(
    primary               = p.accent,
    onPrimary             = Color(0xFF061633),
    primaryContainer      = p.deep,
    onPrimaryContainer    = Color(0xFFE6EEFF),

    secondary             = p.accent,
    onSecondary           = Color(0xFF061633),
    secondaryContainer    = Color(0xFF16294D),
    onSecondaryContainer  = Color(0xFFE6EEFF),

    tertiary              = Color(0xFF4BD69B),
    onTertiary            = Color(0xFF063A26),
    tertiaryContainer     = Color(0xFF0C4A33),
    onTertiaryContainer   = Color(0xFFCFF7E5),

    background            = Color(0xFF0C1424),
    onBackground          = DarkText,
    surface               = Color(0xFF121C30),
    onSurface             = DarkText,
    surfaceVariant        = Color(0xFF1A2740),
    onSurfaceVariant      = DarkSub,

    surfaceContainer        = Color(0xFF162237),
    surfaceContainerHigh    = Color(0xFF1C2A43),
    surfaceContainerHighest = Color(0xFF233352),

    outline           = Color(0xFF344765),
    outlineVariant    = Color(0xFF22314B),

    error             = Color(0xFFFFB4B0),
    onError           = Color(0xFF5A1113),
    errorContainer    = Color(0xFF771D20),
    onErrorContainer  = Color(0xFFFFDAD8),
)

/**
 * Each scheme uses its Text color for both onBackground and onSurface, and its Sub color for
 * onSurfaceVariant.
 */
private val LightText   = Color(0xFF14213D)
private val LightSub    = Color(0xFF5A6B8C)
private val LightLine   = Color(0xFFDCE6F7)
private val DarkText    = Color(0xFFEDF3FF)
private val DarkSub     = Color(0xFF9DAECB)

@Composable
fun AnyeTheme(
    palette: Palette = Palette.Azure,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // In each mode the second color equals that scheme's tertiary: 0xFF4BD69B when dark and
    // 0xFF12A56A when light. The third switches between 0xFFFFC46B and 0xFFF0A020, and the fourth
    // is the same in both modes.
    val extras = AnyeExtras(
        palette,
        Color(if (darkTheme) 0xFF4BD69B else 0xFF12A56A),
        Color(if (darkTheme) 0xFFFFC46B else 0xFFF0A020),
        Color(0xFFFF4D6D),
    )
    // LocalAnye is provided outside MaterialTheme so that content sees extras and a color scheme
    // chosen from the same darkTheme value.
    CompositionLocalProvider(LocalAnye provides extras) {
        // The scheme is rebuilt from the palette on every call, so changing either palette or
        // darkTheme updates the extras and the scheme together.
        MaterialTheme(
            colorScheme = if (darkTheme) dark(palette) else light(palette),
            content = content,
        )
    }
}
