/*
 * Suspend work for vm.launch that asks Api.scanCancel to cancel the given raw scan string.
 */
package com.zaldevex.forum

/** 取消扫码登录：vm.launch 的业务 lambda */
class ScanCancelCall(private val raw: String) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean = Api.scanCancel(raw)
}
