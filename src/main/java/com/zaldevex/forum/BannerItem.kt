/*
 * Draws the home banner carousel's current card, and a tap either opens the banner's link or falls back to the
 * forum list route.
 */
package com.zaldevex.forum

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun HomeBanners(
    banners: List<Banner>,
    i: Int,
    nav: (Route) -> Unit,
    context: Context,
    colors: ColorScheme
) {
        if (banners.isEmpty()) return
        // i is the carousel position HomeScreen advances; it stays within banners.
        val banner = banners[i % banners.size]
        GradientCard(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            title = banner.title,
            desc = banner.desc,
            tag = banner.tag,
            index = i
        ) {
            if (banner.url.isNotBlank()) {
                // runCatching swallows any failure, such as no app handling the link, so the tap
                // then does nothing; NEW_TASK lets startActivity work from a non-Activity context.
                runCatching {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(Api.absolute(banner.url)))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            } else {
                nav(Route.Forums)
            }
        }
}
