/*
 * Provides a lazy-list item body that renders the profile block inside V6Block, so the profile
 * section can sit in a LazyColumn.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ProfileItemContent(private val profile: Profile?, private val nav: (Route) -> Unit, private val vm: AppViewModel, private val favCount: MutableState<String>, private val albumCount: MutableState<String>) : @Composable (LazyItemScope.() -> Unit) {
    @Composable override fun invoke(p1: LazyItemScope) {
        // The favorite and album count states are passed along as is, so updates made elsewhere
        // reach the block.
        V6Block() { ProfileBlock(profile, nav, vm, favCount, albumCount) }
    }
}
