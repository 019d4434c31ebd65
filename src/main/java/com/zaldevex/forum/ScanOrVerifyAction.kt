/*
 * The route is chosen from vm.needVerify each time the action is invoked, so a later change to the
 * flag changes where the next invocation goes.
 */
package com.zaldevex.forum

/** 二维码入口：需要验证时先进入邮箱验证页，否则进入扫码页。 */
internal class ScanOrVerifyAction(
    private val nav: (Route) -> Unit,
    private val vm: AppViewModel
) : () -> Unit {
    override fun invoke() {
        nav(
            if (vm.needVerify) Route.EmailGate // 先验证邮箱
            else Route.Scan
        )
    }
}
