/*
 * Stand-in for the QQ Connect SDK's user-info call (see stubs/qq/com/tencent/tauth/Tencent.kt):
 * answers a nickname made from the token's openid and no avatar.
 */
package com.tencent.connect

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tencent.connect.auth.QQToken
import com.tencent.tauth.IUiListener
import org.json.JSONObject

class UserInfo(private val context: Context, private val token: QQToken) {
    fun getUserInfo(listener: IUiListener) {
        val info = JSONObject().put("ret", 0).put("nickname", "QQ用户" + token.openId.take(6))
            .put("figureurl_qq_2", "").put("figureurl_qq_1", "")
        Handler(Looper.getMainLooper()).post { listener.onComplete(info) }
    }
}
