/*
 * Writes each received VersionInfo into the shared update-prompt state, replacing any earlier
 * value.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class VersionPromptHandler(
    private val updatePromptState: MutableState<VersionInfo?>,
) : (VersionInfo) -> Unit {
    override fun invoke(it: VersionInfo) {
        updatePromptState.value = it
    }
}
