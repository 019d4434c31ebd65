/*
 * Emits one lazy-list item passing the account-and-binding label 账号与绑定 and the tag ACCOUNT to
 * V6SecTitle.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object AccountTitleItem {
    @Composable
    operator fun LazyItemScope.invoke() {
        V6SecTitle("账号与绑定", "ACCOUNT")
    }
}
