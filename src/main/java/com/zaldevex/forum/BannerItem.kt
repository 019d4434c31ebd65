/*
 * Draws one banner card by index, and a tap either opens the banner's link or falls back to the
 * forum list route.
 */
package com.zaldevex.forum

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal class BannerItem(
    private val banners: List<Banner>,
    private val thisColumn: ColumnScope,
    private val nav: (Route) -> Unit,
    private val context: Context
) {
    @Composable
    operator fun invoke(i: Int) {
        // i must be a valid index into banners, or this throws.
        val banner = banners[i]
        GradientCard(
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
}
