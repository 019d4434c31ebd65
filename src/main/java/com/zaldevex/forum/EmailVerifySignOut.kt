/*
 * Click handler that signs the user out via vm.signOut, with no checks.
 */
package com.zaldevex.forum

internal class EmailVerifySignOut(
    private val vm: AppViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.signOut()
    }
}
