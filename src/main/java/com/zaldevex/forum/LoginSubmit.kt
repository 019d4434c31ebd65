/*
 * Login button handler: it stops on blank fields with a toast, otherwise runs Api.login through
 * vm.launch. With the LoginResult it applies the user, shows a success toast, then raises the
 * biometric prompt or goes home (an unverified account meets the email gate there).
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class LoginSubmit(
    private val vm:                 AppViewModel,
    private val usernameState:      MutableState<String>,
    private val passwordState:      MutableState<String>,
    private val nav:                (Route) -> Unit,
    private val bioSupported:       Boolean,
    private val askBioState:        MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Whitespace-only input counts as blank; the fields are read again inside the request
        // lambda when it runs.
        if (loginUsername(usernameState).isBlank() || loginPassword(passwordState).isBlank()) {
            vm.toast("请输入用户名和密码")
            return
        }
        vm.launch(
            { r: LoginResult ->
                vm.applyUser(r)
                vm.toast("登录成功", true)
                // Verified accounts may enable biometric login; otherwise go home, where unverified
                // accounts meet the email gate (a pushed verification screen would stay on the
                // stack after verifying)
                if (!r.needVerify && bioSupported) {
                    setAskBio(askBioState, true)
                } else {
                    nav(Route.Home)
                }
            },
            { Api.login(loginUsername(usernameState), loginPassword(passwordState)) },
        )
    }
}

internal fun loginUsername(s: MutableState<String>): String = s.value
internal fun loginPassword(s: MutableState<String>): String = s.value
internal fun setLoginUsername(s: MutableState<String>, v: String) { s.value = v }
internal fun setLoginPassword(s: MutableState<String>, v: String) { s.value = v }
internal fun setShowPassword(s: MutableState<Boolean>, v: Boolean) { s.value = v }
internal fun setAskBio(s: MutableState<Boolean>, v: Boolean) { s.value = v }
