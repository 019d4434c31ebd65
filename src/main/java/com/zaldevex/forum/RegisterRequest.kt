/*
 * Returns a suspend call to Api.register that reads the three states when it is invoked, not when
 * it is built.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal fun RegisterRequest(
    username: MutableState<String>,
    password: MutableState<String>,
    email: MutableState<String>
): suspend () -> LoginResult {
    return { Api.register(username.value, password.value, email.value) }
}
