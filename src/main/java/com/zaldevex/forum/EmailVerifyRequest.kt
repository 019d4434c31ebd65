/*
 * Calls Api.emailVerify with the code's current value and returns its LoginResult.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

private suspend fun emailVerifyRequest(code: MutableState<String>): LoginResult = Api.emailVerify(code.value)
