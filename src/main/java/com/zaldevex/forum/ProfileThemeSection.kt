/*
 * Renders the appearance section of a lazy list as a row of palette chips followed by a night-mode
 * switch. Both controls read their current value from vm on every composition and write changes
 * straight back to it, so vm holds all selection state.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * cs colours only unselected chips and their text, while
 * a selected chip takes its colours from its own palette.
 */
@Composable
internal fun ProfileThemeSection(vm: AppViewModel, cs: ColorScheme) {
        V6Block {
            V6SecTitle("外观", "THEME")
            Spacer(Modifier.height(9.dp))
            Row {
                // One chip per entry in declaration order, each weighted 1f so all chips share the
                // width left after the spacers equally.
                Palette.entries.forEach { palette ->
                    Row(
                        Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(9.dp))
                            .background(if (vm.palette == palette) palette.container else cs.surfaceVariant)
                            .clickable(onClick = { vm.setPalette(palette) })
                            .padding(vertical = 8.dp),
                        Arrangement.Center,
                        Alignment.CenterVertically,
                    ) {
                        // The dot always shows the palette's primary colour, selected or not, so
                        // each chip previews its palette.
                        Box(Modifier.size(10.dp).clip(CircleShape).background(palette.primary))
                        Spacer(Modifier.width(5.dp))
                        Text(palette.label, color = if (vm.palette == palette) palette.deep else cs.onSurfaceVariant, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                    }
                    // This spacer follows every chip, including the last, so the row ends with 6dp
                    // of space.
                    Spacer(Modifier.width(6.dp))
                }
            }
            Spacer(Modifier.height(10.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("夜间模式", Modifier.weight(1f), fontSize = 11.sp, fontWeight = FontWeight.Bold)
                // The switch keeps no state of its own and only shows vm.darkMode and sets it through vm.setDark.
                Switch(vm.darkMode, { vm.setDark(it) })
            }
        }
}
