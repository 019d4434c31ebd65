package com.zaldevex.forum

/**
 * 版本更新检测的版本信息。
 */
data class VersionInfo(
    val version: String,
    val code: Int,
    val apk: String,
    val url: String,
    val size: Long,
    val md5: String,
    val changelog: String,
    val forceUpdate: Boolean,
    val downloadPage: String,
)
