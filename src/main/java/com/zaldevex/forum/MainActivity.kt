/*
 * Launches the app: it records a launch flag, initializes storage and networking, then hosts the
 * Compose UI themed from AppViewModel settings. It also relays activity results to QQLogin.
 */
package com.zaldevex.forum

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel

class MainActivity : FragmentActivity() {

    /** 是否带有 auto_update_install 标记启动；交给 AnyeApp 处理后置为 false。 */
    private var installOnLaunch = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The `== true` comparison turns a null intent into false instead of a null Boolean.
        installOnLaunch = intent?.getBooleanExtra("auto_update_install", false) == true

        // 初始化本地存储与网络层
        Prefs.init(this)
        // Both run before setContent, so they are ready before any composable executes.
        Api.init(this)

        setContent {
            val vm: AppViewModel = viewModel()
            val palette = vm.palette
            // When followSystemDark is true, the system setting wins and vm.darkMode is ignored.
            val dark = if (vm.followSystemDark) isSystemInDarkTheme() else vm.darkMode
            AnyeTheme(palette = palette, dark = dark) {
                AnyeApp(vm, installOnLaunch = installOnLaunch) { installOnLaunch = false }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its requestCode, is passed on after the superclass has handled
        // it.
        QQLogin.onActivityResult(requestCode, resultCode, data)
    }
}
