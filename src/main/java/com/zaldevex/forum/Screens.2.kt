/*
 * Builds a home-screen shortcut strip by laying out a fixed list of five label, icon and action
 * triples as equal-width clickable columns inside a rounded, bordered surface row. Navigation goes
 * through the supplied nav callback. Hot posts and check-in are handed to the caller's onHot and
 * onCheckIn lambdas. The view model is read only for its needVerify flag when the scan entry is
 * tapped.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.Whatshot
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// A row of tappable entries for hot posts, boards, posting, scanning and daily check-in,
// each drawn with its icon and label.
@Composable
internal fun QuickEntries(
    model: AppViewModel,
    nav: (Route) -> Unit,
    onHot: () -> Unit,
    onCheckIn: () -> Unit,
) {
    // Each Triple pairs a label with an icon and a click lambda. The scan entry reads
    // model.needVerify at tap time rather than at composition, so it goes to EmailVerify while
    // verification is pending and to Scan otherwise.
    val entries = listOf(
        Triple("热帖", Icons.Filled.Whatshot) { onHot() },
        Triple("版块", Icons.Filled.GridView) { nav(Route.Forums) },
        Triple("发帖", Icons.Filled.Edit) { nav(Route.Editor(0)) },
        Triple("扫码", Icons.Filled.QrCode) { if (model.needVerify) nav(Route.EmailVerify) else nav(Route.Scan) },
        Triple("签到", Icons.Filled.CalendarMonth) { onCheckIn() },
    )
    // Padding comes before clip and background, so the outer 12dp horizontal and 10dp vertical
    // padding acts as a margin around the rounded card. The 12dp vertical padding after the border
    // spaces the entries inside it.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 10.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(MaterialTheme.colorScheme.surface)
            .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(14.dp))
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives all five columns equal width, which leaves SpaceEvenly no spare room to
        // spread. The loop index i goes to ForumGlyph along with the title.
        entries.forEachIndexed { i, (title, icon, action) ->
            Column(
                Modifier
                    .weight(1f)
                    .clickable { action() },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ForumGlyph(title, i, 40.dp, icon)
                Spacer(Modifier.height(6.dp))
                Text(title, color = MaterialTheme.colorScheme.onSurface, fontSize = 10.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
