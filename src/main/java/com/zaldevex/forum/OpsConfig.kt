/*
 * Holds app-wide operational settings in one read-only value: branding and theme, check-in rules,
 * paging limits, home content lists and optional version information.
 */
package com.zaldevex.forum

/**
 * Only version is nullable, so readers must handle a config without VersionInfo.
 */
data class OpsConfig(
    val appName: String,
    val theme: String,
    val darkMode: String,
    val checkinEnabled: Boolean,
    val checkinReward: Int,
    val showCheckin: Boolean,
    val pagesize: Int,
    val hotLimit: Int,
    val noticeMarquee: Boolean,
    val quickEntries: List<String>,
    val contact: String,
    val registerTip: String,
    val banners: List<Banner>,
    val announces: List<Announce>,
    val channels: List<ChannelItem>,
    val hotwords: List<String>,
    val version: VersionInfo?
)
