/*
 * Forwards each tap straight to the supplied onBiometric callback without extra handling.
 */
package com.zaldevex.forum

internal class BiometricTapAction(
    private val onBiometric: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onBiometric()
    }
}
