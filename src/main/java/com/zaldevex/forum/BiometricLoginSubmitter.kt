/*
 * Callback for credentials returned after biometric verification. It launches BiometricLoginCall
 * with BiometricLoginHandler only when both u and p are non-null. If either is null, for example u
 * is present but p is null, it skips the API call and toasts fail.
 */
package com.zaldevex.forum

/**
 * 指纹验证结果的回调 (u: String?, p: String?, fail: String) -> Unit：
 *   - 凭据齐全 → 走 login API 自动登录
 *   - 缺任一凭据 → 弹 fail 提示
 */
class BiometricLoginSubmitter(
    private val vm: AppViewModel,
    private val nav: (Route) -> Unit
) : (String?, String?, String) -> Unit {
    override fun invoke(u: String?, p: String?, fail: String) {
        if (u != null && p != null) vm.launch(BiometricLoginHandler(vm, nav), BiometricLoginCall(u, p))
        else vm.toast(fail)
    }
}
