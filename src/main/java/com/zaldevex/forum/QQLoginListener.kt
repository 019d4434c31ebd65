/*
 * Handles the result of a QQ authorization: it reads openid and access_token, requests the profile
 * through UserInfo, and reports the login once through QQLogin.fire with nickname and avatar.
 * Missing fields, SDK errors and a user cancel report failure with a readable message. Once both
 * ids exist, every outcome of the profile request, including its error or cancel, still reports
 * success, with blank profile fields when none arrived.
 */
package com.zaldevex.forum

import android.app.Activity
import com.tencent.connect.UserInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject

/** QQ 授权回调：先取 openid/token；优先 [UserInfo] 拿头像昵称，失败（如权限未通过）则仍完成登录（openid 真实可用）。 */
internal class QQLoginListener(
    private val t: Tencent, private val activity: Activity,
) : IUiListener {
    override fun onComplete(response: Any?) {
        val obj = response as? JSONObject
        val openId = obj?.optString("openid") ?: ""
        val token = obj?.optString("access_token") ?: ""
        // Both values are required, and a response that is not JSON ends up here with empty
        // strings.
        if (openId.isEmpty() || token.isEmpty()) {
            QQLogin.fire(false, null, "QQ 授权数据不完整，请重试")
            return
        }
        val qqToken = t.qqToken
        // The profile request needs the session token, so without it the login completes at once
        // with a blank nickname and avatar.
        if (qqToken == null) {
            QQLogin.fire(true, QQAuth(openId, token, "", ""), "")
            return
        }
        val info = UserInfo(activity, qqToken)
        info.getUserInfo(object : IUiListener {
            override fun onComplete(r: Any?) {
                val d = r as? JSONObject
                QQLogin.fire(true, QQAuth(
                    openId, token,
                    nickname = d?.optString("nickname") ?: "",
                    avatar = listOf("figureurl_qq_2", "figureurl_qq_1", "figureurl_2", "figureurl_1").map { d?.optString(it).orEmpty() }.firstOrNull { it.isNotEmpty() } ?: ""), "")
            }

            override fun onError(err: UiError?) {
                // 公共资料有时被拒，但 openid 有效 → 仍登录
                QQLogin.fire(true, QQAuth(openId, token, "", ""), "")
            }

            override fun onCancel() { QQLogin.fire(true, QQAuth(openId, token, "", ""), "") }
            override fun onWarning(code: Int) {}
        })
    }

    override fun onError(e: UiError?) {
        // 错误码 → 原因注脚
        val code = e?.errorCode ?: -1
        val detail = e?.errorDetail ?: ""
        // Only the listed codes add a fixed hint, and any other code adds nothing, including -1
        // for a null error.
        val hint = when (code) {
            100008 -> "（APPID 不存在）"
            100011 -> "（应用未上线）"
            100013, 100014 -> "（授权已失效，请重试）"
            100030 -> "（未授予 get_user_info 权限）"
            100043 -> "（应用已暂停）"
            100044 -> "（签名不匹配：开放平台登记的应用签名与当前安装包不一致）"
            100049 -> "（APPID 无 get_unionid 权限）"
            100051 -> "（调试模式无权限，请用正式签名的安装包）"
            else -> ""
        }
        // The detail is appended only when it adds text. A detail that is blank or equal to the
        // message is dropped, so the same text never shows twice.
        QQLogin.fire(false, null, "QQ 登录失败[$code] ${e?.errorMessage ?: ""}$hint" +
            if (detail.isBlank() || detail == e?.errorMessage) "" else " · $detail")
    }
    override fun onCancel() = QQLogin.fire(false, null, "已取消 QQ 登录")
    override fun onWarning(code: Int) {}
}
