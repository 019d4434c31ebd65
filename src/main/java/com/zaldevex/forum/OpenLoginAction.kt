/*
 * No-argument action that navigates to the login route through the navigator it is given.
 */
package com.zaldevex.forum

internal class OpenLoginAction(
    private val nav: (Route) -> Unit
) : () -> Unit {
    override fun invoke() {
        nav(Route.Login) // 登录按钮
    }
}
