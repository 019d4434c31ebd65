/*
 * Runs one QQ authorization at a time: start checks the configured app id, creates a Tencent
 * instance and opens login with a listener held in shared state. The host Activity must pass its
 * results to onActivityResult, which hands them to that stored listener. On success the listener
 * tries to fetch nickname and avatar, and any failure there still reports success with empty
 * fields. fire delivers the outcome once and clears the callback and the listener.
 */
package com.zaldevex.forum

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent

/** QQ(腾讯互联) 登录工具。 */
object QQLogin {
    /** 占位 APPID：等同未配置，不发起真实授权。 */
    private const val PLACEHOLDER_APPID = "101000000"
    private const val SCOPE = "get_user_info"

    /**
     * Kept from the last start so logout reaches the same instance; null before any start.
     */
    private var tencent: Tencent? = null
    private var callback: ((ok: Boolean, auth: QQAuth?, msg: String) -> Unit)? = null
    private var loginListener: IUiListener? = null

    /** 当前生效的 APPID（读取字符串资源，读取失败时为空串）。 */
    fun appId(context: Context): String = runCatching { context.getString(R.string.qq_app_id) }.getOrElse { "" }

    /** APPID 是否像真实值（纯数字、≥6 位）且不是占位值；未配置则不发起授权。 */
    fun configured(context: Context): Boolean {
        val id = appId(context)
        // For example, 12345 fails on length, and the placeholder fails by equality even though it
        // is all digits.
        return id.length >= 6 && id.all { it.isDigit() } && id != PLACEHOLDER_APPID
    }

    /** 发起 QQ 授权登录。 */
    fun start(activity: Activity, onResult: (ok: Boolean, auth: QQAuth?, msg: String) -> Unit) {
        // Returns before setting callback, so a callback from an earlier pending start stays in
        // place.
        if (!configured(activity)) {
            onResult(false, null, "QQ 登录尚未配置 APPID，请联系管理员在后台开启")
            return
        }
        callback = onResult
        val t = Tencent.createInstance(appId(activity), activity.applicationContext)
        tencent = t
        val listener = QQLoginListener(t, activity)
        loginListener = listener
        t.login(activity, SCOPE, listener)
    }

    /** 转交授权回调（需在 Activity.onActivityResult 调用）。 */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val l = loginListener ?: return
        Tencent.onActivityResultData(requestCode, resultCode, data, l)
    }

    internal fun fire(ok: Boolean, auth: QQAuth?, msg: String) {
        // Cleared before invoking, so a repeated completion does nothing, the finished listener
        // (and the Activity it holds) is let go, and the callback may itself start a new login.
        val cb = callback; callback = null; loginListener = null
        cb?.invoke(ok, auth, msg)
    }

    fun logout(context: Context) { tencent?.logout(context) }
}
