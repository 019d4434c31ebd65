/*
 * Shows the site's channels as a titled set of chips and sends a tapped chip to that channel's
 * forum route, drawing nothing when there are none.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun HomeChannels(
    site: SiteInfo?,
    nav: (Route) -> Unit
) {
        val channels = site?.channels ?: emptyList()
        if (channels.isNotEmpty()) {
            V6Block {
                V6SecTitle("频道导航", "CHANNEL")
                Spacer(modifier = Modifier.height(9.dp))
                // Chips carry only names, so a tap maps back by name: duplicate names go to the
                // first match, and a name with no match does nothing.
                V6Chips(channels.map { it.name }) { name ->
                    channels.firstOrNull { it.name == name }?.let { channel ->
                        nav(Route.Forum(channel.fid, channel.name))
                    }
                }
            }
        }
}
