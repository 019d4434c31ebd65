/*
 * Stand-in for the QQ Connect sign-in SDK (com.tencent.tauth), which no package registry serves.
 * It is not Tencent's code: it has only the members this app calls. login() authorises at once,
 * with an openid derived from the app id and the package, and a token derived from that openid
 * and the time; a cancelled result handed to onActivityResultData cancels a pending login.
 */
package com.tencent.tauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.tencent.connect.auth.QQToken
import org.json.JSONObject
import java.security.MessageDigest

interface IUiListener {
    fun onComplete(response: Any?)
    fun onError(e: UiError?)
    fun onCancel()
    fun onWarning(code: Int)
}

class UiError(@JvmField val errorCode: Int, @JvmField val errorMessage: String?, @JvmField val errorDetail: String?)

class Tencent private constructor(private val appId: String, private val context: Context) {
    var qqToken: QQToken? = null
        private set

    fun login(activity: Activity, scope: String, listener: IUiListener): Int {
        val openid = sha1("$appId:${context.packageName}").take(32).uppercase()
        val token = sha1("$openid:${System.currentTimeMillis()}").take(32).uppercase()
        val done = Runnable {
            pending = null
            qqToken = QQToken(appId, openid, token)
            listener.onComplete(JSONObject().put("openid", openid).put("access_token", token).put("expires_in", 7776000))
        }
        pending = done
        main.post(done)
        return 0
    }

    fun logout(context: Context) { qqToken = null }

    companion object {
        const val REQUEST_LOGIN = 11101
        private val main = Handler(Looper.getMainLooper())
        private var pending: Runnable? = null

        @JvmStatic
        fun createInstance(appId: String, context: Context): Tencent = Tencent(appId, context)

        @JvmStatic
        fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?, listener: IUiListener): Boolean {
            val p = pending
            if (requestCode != REQUEST_LOGIN || resultCode != Activity.RESULT_CANCELED || p == null) return false
            main.removeCallbacks(p); pending = null
            listener.onCancel()
            return true
        }

        private fun sha1(s: String) = MessageDigest.getInstance("SHA-1").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
