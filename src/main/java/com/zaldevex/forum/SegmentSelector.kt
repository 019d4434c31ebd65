/*
 * Function object that writes the chosen segment index into the shared segment state.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class SegmentSelector(private val segmentState: MutableState<Int>) : (Int) -> Unit {
    override fun invoke(i: Int) {
        segmentState.value = i
    }
}
