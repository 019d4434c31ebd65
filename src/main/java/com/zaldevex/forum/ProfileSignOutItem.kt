/*
 * Renders the sign-out entry of a lazy list: a 14dp gap, then a ghost button whose click calls
 * vm.signOut().
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun ProfileSignOutItem(vm: AppViewModel) {
        Spacer(Modifier.height(14.dp))
        // The 12dp horizontal padding insets the button from the list edges.
        GhostButton("退出登录", { vm.signOut() }, Modifier.padding(horizontal = 12.dp))
}
