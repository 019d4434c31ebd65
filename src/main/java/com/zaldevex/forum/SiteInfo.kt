/*
 * Holds one site's settings as a single immutable value: counts, feature switches, upload limits,
 * banners and forums, plus an optional newer VersionInfo.
 */
package com.zaldevex.forum

/**
 * Every field from announces onward has a default, so callers may omit them and get empty lists,
 * theme "azure", check-in enabled with reward 5, and no latestVersion.
 */
data class SiteInfo(
    val appName: String,
    val bbname: String,
    val version: String,
    val members: Int,
    val threads: Int,
    val posts: Int,
    val allowPost: Boolean,
    val allowReg: Boolean,
    val allowUpload: Boolean,
    val emailVerify: Boolean,
    val smsEnabled: Boolean,
    val maxImage: Int,
    val maxVideo: Int,
    val qqAppId: String,
    val qqEnabled: Boolean,
    val scanDirection: String,
    val scanProvider: ScanProvider,
    val banners: List<Banner>,
    val forums: List<Forum>,
    val announces: List<Announce> = emptyList(),
    val channels: List<ChannelItem> = emptyList(),
    val hotwords: List<String> = emptyList(),
    val theme: String = "azure",        // 主题 key
    val checkinEnabled: Boolean = true,   // 每日签到开关
    val checkinReward: Int = 5,
     val latestVersion: VersionInfo? = null,
)
