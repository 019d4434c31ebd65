/*
 * Applies a chosen palette by assigning it straight to the view model, without refreshing the
 * revision.
 */
package com.zaldevex.forum

// 主题色动作：直接写入 ViewModel 的色板状态。
private class SettingsScreenPaletteAction(private val viewModel: AppViewModel, private val palette: Palette) : () -> Unit {
    override fun invoke() {
        viewModel.setPalette(palette)
    }
}
