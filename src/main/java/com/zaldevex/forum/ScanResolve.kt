package com.zaldevex.forum

/** 解析扫到的二维码原文 → 类型化载荷。 */
suspend fun resolveScan(raw: String): ScanPayload = Api.scanResolve(raw)
