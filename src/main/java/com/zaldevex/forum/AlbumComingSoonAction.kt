/*
 * Shows a fixed toast through the view model instead of opening any screen.
 */
package com.zaldevex.forum

internal class AlbumComingSoonAction(
    private val vm: AppViewModel
) : () -> Unit {
    override fun invoke() {
        vm.toast("\u76f8\u518c\u5c06\u5728\u63a5\u5165\u9644\u4ef6\u63a5\u53e3\u540e\u5f00\u653e")
    }
}
