/*
 * Emits one lazy-list item passing the account-and-binding label 账号与绑定 and the tag ACCOUNT to
 * ForumSectionTitle.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ScreensLambda17 {
    @Composable
    operator fun LazyItemScope.invoke() {
        V6SecTitle("账号与绑定", "ACCOUNT")
    }
}
