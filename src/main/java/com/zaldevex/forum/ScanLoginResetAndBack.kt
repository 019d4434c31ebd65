/*
 * Click handler running the reset callback first, then the back callback.
 */
package com.zaldevex.forum

internal class ScanLoginResetAndBack(
    private val onReset: () -> Unit,
    private val back: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onReset()
        back()
    }
}
