/*
 * Renders the banner at index i as a gradient card, so i must be a valid index into banners.
 * Clicking the card opens the forums route or an external view of the banner link.
 */
package com.zaldevex.forum

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

private class HomeBannerCard(
    private val banners: List<Banner>,
    private val thisColumn: ColumnScope,
    private val nav: (Route) -> Unit,
    private val context: Context
) {
    @Composable operator fun invoke(i: Int) {
        val banner = banners[i]
        GradientCard(title = banner.title, desc = banner.desc, tag = banner.tag, index = i) {
            // A blank url falls back to the forums route. Otherwise the url is made absolute, and
            // runCatching swallows any exception from startActivity.
            if (banner.url.isBlank()) nav(Route.Forums) else runCatching {
                // FLAG_ACTIVITY_NEW_TASK allows the start from a context that may not be an
                // Activity.
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(Api.absolute(banner.url))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }
    }
}
