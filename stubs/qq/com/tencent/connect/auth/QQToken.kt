/* Stand-in for the QQ Connect SDK's token holder (see stubs/qq/com/tencent/tauth/Tencent.kt). */
package com.tencent.connect.auth

class QQToken(val appId: String, val openId: String, val accessToken: String)
