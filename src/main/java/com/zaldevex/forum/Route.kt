/*
 * Lists every navigation destination as a sealed hierarchy, so a `when` over Route can cover all
 * screens. Screens without arguments are singletons, and screens that need ids are data classes
 * compared by value. Editor defaults tid to 0 and its text fields to empty strings.
 */
package com.zaldevex.forum

/** 轻量路由。 */
sealed class Route {
    object Login : Route()
    object Register : Route()
    object EmailGate : Route()
    object EmailVerify : Route()
    object Phone : Route()
    object Biometric : Route()
    object Scan : Route()
    object Home : Route()
    object AuthMethods : Route()
    object Notices : Route()
    object Favorites : Route()
    object Profile : Route()
    object FollowList : Route()
    object Forums : Route()
    data class Forum(val fid: Int, val name: String) : Route()
    data class Thread(val tid: Int) : Route()
    data class Editor(val fid: Int, val tid: Int = 0, val quote: String = "", val openTool: String = "") : Route()
    object Search : Route()
    object Settings : Route()
    object Albums : Route()
}
