/*
 * A callback object that stores the received dark-mode flag on the view model.
 */
package com.zaldevex.forum

internal class ProfileSetDarkAction(private val vm: AppViewModel) : (Boolean) -> Unit {
    override fun invoke(dark: Boolean) {
        vm.setDark(dark)
    }
}
