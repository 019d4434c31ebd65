/*
 * Login button handler: it stops on blank fields with a toast, otherwise runs Api.login through
 * vm.launch. With the LoginResult it applies the user, shows a success toast, then routes to email
 * verification or raises the biometric prompt.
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
                // Unverified accounts go to email verification; otherwise offer biometric login
                if (r.needVerify) {
                    nav(Route.EmailVerify)
                } else if (bioSupported) {
                    // Reached only when needVerify is false and bioSupported is true; otherwise
                    // nothing follows the toast.
                    setAskBio(askBioState, true)
                }
            },
            { Api.login(loginUsername(usernameState), loginPassword(passwordState)) },
        )
    }
}
