/*
 * Forwards Route.Home to the onTab callback each time this click is invoked.
 */
package com.zaldevex.forum

/** 底部导航：点页签切换顶层路由。 */
internal class HomeTabClick(private val onTab: (Route) -> Unit) : () -> Unit {
  override fun invoke() = onTab(Route.Home)
}
