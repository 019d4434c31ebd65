/*
 * Callback for the QQ authorization result. It launches QqLoginCall with QqLoginHandler only when
 * ok is true and auth is non-null. Otherwise, even when ok is true, it toasts err.
 */
package com.zaldevex.forum

/** QQ 授权结果的回调 (ok: Boolean, auth: QQAuth?, err: String) -> Unit */
class QqLoginSubmitter(
    private val vm: AppViewModel,
    private val nav: (Route) -> Unit
) : (Boolean, QQAuth?, String) -> Unit {
    override fun invoke(ok: Boolean, auth: QQAuth?, err: String) {
        if (ok && auth != null) vm.launch(QqLoginHandler(vm, nav), QqLoginCall(auth))
        else vm.toast(err)
    }
}
