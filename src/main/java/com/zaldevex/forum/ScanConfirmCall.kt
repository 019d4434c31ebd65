/*
 * Suspend work for vm.launch that asks Api.scanConfirm to confirm the given raw scan string.
 */
package com.zaldevex.forum

/** 扫码确认登录：vm.launch 的业务 lambda */
class ScanConfirmCall(private val raw: String) : suspend () -> ScanConfirm {
    override suspend fun invoke(): ScanConfirm = Api.scanConfirm(raw)
}
