/*
 * Asks for notification permission by handing the captured context and the Boolean-result activity
 * launcher to requestNotify.
 */
package com.zaldevex.forum

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher

// 请求通知权限动作。
private class SettingsScreenRequestNotifyAction(private val context: Context, private val notifyLauncher: ManagedActivityResultLauncher<String, Boolean>) : () -> Unit {
    override fun invoke() {
        requestNotify(context, notifyLauncher)
    }
}
