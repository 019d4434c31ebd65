/*
 * Action that only shows a fixed toast message through the view model and never navigates.
 */
package com.zaldevex.forum

internal class CollectionsComingSoonAction(
    private val vm: AppViewModel
) : () -> Unit {
    override fun invoke() {
        vm.toast("\u6536\u85cf\u5939\u5c06\u5728\u63a5\u5165\u6536\u85cf\u63a5\u53e3\u540e\u5f00\u653e")
    }
}
