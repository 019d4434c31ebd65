/*
 * Renders a profile list's logout entry: a 14dp gap, then a horizontally padded ghost button that
 * runs the logout action.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class ProfileLogoutItem(private val vm: AppViewModel) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Spacer(Modifier.height(14.dp))
        // Keyed on vm, so the action is rebuilt only when the view model changes.
        GhostButton("退出登录", remember(vm) { logoutAction(vm) }, Modifier.padding(horizontal = 12.dp))
    }
}
