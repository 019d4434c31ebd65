/*
 * Function object that increases a shared page counter by one on each call.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

/** `{ pageState++ }` */
internal class PageIncrementAction(
    private val pageState: MutableState<Int>
) : () -> Unit {
    override fun invoke() { pageState.value++ }
}
