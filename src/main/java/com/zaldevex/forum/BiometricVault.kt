/*
 * Fingerprint login vault: after a password login the user may enable it, which asks for the
 * fingerprint and then keeps the account and password in the app's private preferences; restore
 * asks for the fingerprint again and hands the saved credentials back for a normal login.
 * Authentication goes through androidx.biometric; no server endpoint is involved.
 */
package com.zaldevex.forum

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

object BiometricVault {
    /** Whether this device can offer fingerprint login (hardware present and a fingerprint enrolled). */
    fun available(ctx: Context): Boolean =
        BiometricManager.from(ctx).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS

    fun enable(activity: FragmentActivity, username: String, password: String, cb: (ok: Boolean, msg: String) -> Unit) {
        if (!available(activity)) return cb(false, "本机不支持指纹或尚未录入指纹")
        prompt(activity, "开启指纹登录", { msg -> cb(false, msg) }) {
            Prefs.set("bio_user", username)
            Prefs.set("bio_pwd", password)
            cb(true, "已开启指纹登录")
        }
    }

    /** On success user and pwd are the saved credentials; otherwise both are null and err says why. */
    fun restore(activity: FragmentActivity, cb: (user: String?, pwd: String?, err: String) -> Unit) {
        val user = Prefs.str("bio_user")
        val pwd = Prefs.str("bio_pwd")
        if (user.isEmpty() || pwd.isEmpty()) return cb(null, null, "尚未开启指纹登录，请先用密码登录")
        if (!available(activity)) return cb(null, null, "本机不支持指纹或尚未录入指纹")
        prompt(activity, "指纹登录", { msg -> cb(null, null, msg) }) { cb(user, pwd, "") }
    }

    private fun prompt(activity: FragmentActivity, title: String, onError: (String) -> Unit, onOk: () -> Unit) {
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle("请验证已录入的指纹")
            .setNegativeButtonText("取消")
            .build()
        BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onOk()
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = onError(errString.toString())
        }).authenticate(info)
    }
}
