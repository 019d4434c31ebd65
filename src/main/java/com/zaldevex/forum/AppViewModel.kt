/*
 * Holds app-wide Compose state for theme, toasts, the busy flag, site info, the signed-in user,
 * profile, notices and smilies. Theme and user fields are seeded at construction from Prefs and
 * Api, each wrapped in runCatching so a failing read yields a default. Network loads go through
 * launch, which sets busy, passes the result to a setter lambda and sends any exception to
 * sayError. Screens show message and then call consumeToast.
 */
package com.zaldevex.forum

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AppViewModel : ViewModel() {
    /**
     * If a pref read fails, the field starts at the same default instead of failing construction.
     */
    var paletteKey by mutableStateOf(runCatching { Prefs.str("palette", "azure") }.getOrDefault("azure")); private set
    var darkMode by mutableStateOf(runCatching { Prefs.bool("darkmode", false) }.getOrDefault(false)); private set
    /** 浅色/深色：true=跟随系统（默认）；false=用户手动指定 */
    var followSystemDark by mutableStateOf(runCatching { Prefs.str("dark_follow_system", "1") }.getOrDefault("1") != "0"); private set
    var busy by mutableStateOf(false); private set
    var message by mutableStateOf<String?>(null); private set
    /** Toast 语气：0 警示（默认）/1 成功 */
    var toastKind by mutableStateOf(0); private set
    var site by mutableStateOf<SiteInfo?>(null); private set
    /**
     * A failing Api.user read leaves user null, so the app starts signed out.
     */
    var user by mutableStateOf(runCatching { Api.user }.getOrNull()); private set
    var needVerify by mutableStateOf(runCatching { Api.needVerify }.getOrDefault(false)); private set
    var profile by mutableStateOf<Profile?>(null); private set
    var notices by mutableStateOf<List<Notice>>(emptyList()); private set
    var smilies by mutableStateOf<List<Smiley>>(emptyList()); private set

    val palette: Palette get() = Palette.of(paletteKey)
    /**
     * ok=true gives toastKind 1 and anything else gives 0; consumeToast clears only the text.
     */
    fun toast(text: String, ok: Boolean = false) { message = text; toastKind = if (ok) 1 else 0 }
    fun consumeToast() { message = null }
    fun sayError(e: Exception) {
        if (e is ApiException && e.needVerify) needVerify = true
        toast(e.message ?: "网络异常，请稍后重试")
    }

    fun <T> launch(onSuccess: (T) -> Unit = {}, block: suspend () -> T): Job =
        viewModelScope.launch {
            // Exceptions thrown by onSuccess are caught here too, and busy resets either way.
            try { busy = true; onSuccess(block()) } catch (e: Exception) { sayError(e) } finally { busy = false }
        }

    /**
     * Each loader replaces its state only on success; on failure the previous value stays and a
     * toast shows.
     */
    fun loadInfo() = launch({ site = it }) { Api.info() }
    fun loadSmilies() = launch({ smilies = it }) { Api.smilies() }
    fun loadProfile() = launch({ profile = it }) { Api.profile() }
    fun loadNotices() = launch({ notices = it }) { Api.notices() }
    fun clearNotices() = launch({ _: Unit -> loadNotices() }) { Api.clearNotices() }

    /**
     * Profile is cleared so the previous account's data isn't shown before loadProfile runs again.
     */
    fun applyUser(u: LoginResult) {
        Api.user = u
        user = u
        needVerify = u.needVerify
        profile = null
    }

    fun signOut() = launch({ _: Unit ->
        user = null
        needVerify = false
        profile = null
        toast("已退出登录", true)
    }) { Api.logout() }

    fun setPalette(p: Palette) { paletteKey = p.key; Prefs.set("palette", p.key) }
    /** 手动选定深/浅：即停止跟随系统并记住手选值。 */
    fun setDark(on: Boolean) { followSystem(false); darkMode = on; Prefs.set("darkmode", on) }
    /** 是否跟随系统深浅色，并记住该选择。 */
    fun followSystem(on: Boolean) { followSystemDark = on; Prefs.set("dark_follow_system", if (on) "1" else "0") }
    fun verified(u: LoginResult) {
        applyUser(u)
        // Forced false after applyUser, whatever needVerify value u carries.
        needVerify = false
        toast("邮箱验证成功，已解锁全部功能", true)
    }
}
