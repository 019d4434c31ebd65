/*
 * Login result callback: stores the user through applyUser, shows a success toast, then
 * goes home, where an unverified account meets the email gate.
 */
package com.zaldevex.forum

/** 指纹登录成功回调：applyUser + 成功 toast + 回首页（needVerify 时由邮箱门禁接管） */
class BiometricLoginHandler(
    private val vm: AppViewModel,
    private val nav: (Route) -> Unit
) : (LoginResult) -> Unit {
    override fun invoke(r: LoginResult) {
        vm.applyUser(r); vm.toast("指纹登录成功", true)
        nav(Route.Home)
    }
}
