/*
 * Forwards Route.Forums to the onTab callback each time this click is invoked.
 */
package com.zaldevex.forum

/** 底部导航：点页签切换顶层路由。 */
internal class ForumsTabClick(private val onTab: (Route) -> Unit) : () -> Unit {
  override fun invoke() = onTab(Route.Forums)
}
