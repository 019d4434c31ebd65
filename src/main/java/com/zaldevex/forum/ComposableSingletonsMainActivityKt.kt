/*
 * Shared composable lambdas for the activity: one builds the themed app root from the view model's
 * settings, and the other draws the add icon.
 */
package com.zaldevex.forum

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$MainActivityKt` {
  /**
   * Dark mode follows the system setting when followSystemDark is true and the stored darkMode
   * flag otherwise, and this same AppViewModel is passed on into AnyeApp.
   */
  internal val lambda_1: @Composable () -> Unit = {
    val vm = viewModel<AppViewModel>()
    val pal = vm.palette
    val dark = if (vm.followSystemDark) isSystemInDarkTheme() else vm.darkMode
    AnyeTheme(pal, dark) { AnyeApp(vm) }
  }

  /**
   * The string is the icon's content description, and the icon is drawn at 26 dp.
   */
  internal val lambda_2: @Composable () -> Unit = {
    Icon(
      Icons.Filled.Add,
      "发帖",
      Modifier.size(26.dp),
    )
  }
}
