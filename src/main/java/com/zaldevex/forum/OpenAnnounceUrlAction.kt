/*
 * Opens an announcement's link in an external viewer when invoked, resolving the url through
 * Api.absolute first.
 */
package com.zaldevex.forum

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope

class OpenAnnounceUrlAction(
    private val announce: Announce,
    private val scope: ColumnScope,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
// A null or blank url makes the action do nothing.
if (!announce.url.isNullOrBlank()) {
            // Failures such as no app being able to open the link are ignored
            runCatching {
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the context is not an
                // Activity.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Api.absolute(announce.url))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
