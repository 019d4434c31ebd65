/*
 * A callback object that sets the given palette on the view model when it is invoked.
 */
package com.zaldevex.forum

internal class ProfileSetPaletteAction(private val vm: AppViewModel, private val palette: Palette) : () -> Unit {
    override fun invoke() {
        vm.setPalette(palette)
    }
}
