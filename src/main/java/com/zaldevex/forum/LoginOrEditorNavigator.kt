/*
 * Zero-argument callback that checks Api.isLoggedIn on every call, sending logged-in users to
 * Route.Editor(0) and everyone else to Route.Login.
 */
package com.zaldevex.forum

/**
 * 构造一个 () -> Unit 回调：已登录 → 编辑页，否则 → 登录页。
 *
 * 等价于：
 *   { -> if (Api.isLoggedIn) nav(Route.Editor(0)) else nav(Route.Login) }
 *
 * 用法：
 *   LoginOrEditorNavigator(nav)
 */
class LoginOrEditorNavigator(private val nav: (Route) -> Unit) : () -> Unit {
    override fun invoke() {
        if (!Api.isLoggedIn) nav(Route.Login)
        else nav(Route.Editor(0))
    }
}
