/*
 * Shows msg as a toast, passing ok through to choose success or failure styling.
 */
package com.zaldevex.forum

/** 开关切换结果回调：弹 msg 提示（true=成功样式 / false=失败样式） */
class BiometricToggleHandler(private val vm: AppViewModel) : (Boolean, String) -> Unit {
    override fun invoke(ok: Boolean, msg: String) { vm.toast(msg, ok) }
}
