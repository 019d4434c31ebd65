/*
 * Wraps vm.signOut as a plain no-argument function for click handlers.
 */
package com.zaldevex.forum

internal class EmailGateSignOutAction(
    private val vm: AppViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.signOut()
    }
}
