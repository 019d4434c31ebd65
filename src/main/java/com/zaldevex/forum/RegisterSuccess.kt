/*
 * Builds a success handler that applies the returned LoginResult to vm, then shows a toast.
 */
package com.zaldevex.forum

internal fun RegisterSuccess(vm: AppViewModel): (LoginResult) -> Unit {
    return {
            result ->
        vm.applyUser(result)
        vm.toast("账号已创建，请完成邮箱验证", true)
    }
}
