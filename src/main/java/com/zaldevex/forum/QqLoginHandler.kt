/*
 * Login result callback: stores the user through applyUser, shows a success toast, then opens
 * email verification when needVerify is set.
 */
package com.zaldevex.forum

/** QQ 登录成功回调：applyUser + 成功 toast + needVerify 跳转邮箱验证 */
class QqLoginHandler(
    private val vm: AppViewModel,
    private val nav: (Route) -> Unit
) : (LoginResult) -> Unit {
    override fun invoke(r: LoginResult) {
        vm.applyUser(r); vm.toast("QQ 登录成功", true)
        if (r.needVerify) nav(Route.EmailVerify)
    }
}
