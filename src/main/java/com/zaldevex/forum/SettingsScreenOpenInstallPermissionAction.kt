/*
 * Opens the install-permission entry through AutoUpdate, using the context captured when this
 * action was built.
 */
package com.zaldevex.forum

import android.content.Context

// 打开安装授权动作：调用 AutoUpdate 入口。
private class SettingsScreenOpenInstallPermissionAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        AutoUpdate.openInstallPermission(context)
    }
}
