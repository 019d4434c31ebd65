/*
 * A failed forum API call: the envelope's code and msg, and whether the server asks the account
 * to verify its email first.
 */
package com.zaldevex.forum

class ApiException(val code: Int, msg: String, val needVerify: Boolean = false) : Exception(msg)
