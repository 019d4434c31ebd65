/*
 * Click handler that only forwards to the supplied back callback.
 */
package com.zaldevex.forum

internal class RegisterBackClick(
    private val back: () -> Unit
) : () -> Unit {
    override fun invoke() {
        back()
    }
}
