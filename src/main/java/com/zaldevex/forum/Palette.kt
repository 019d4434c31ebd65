/*
 * Cool-toned colour schemes, each pairing a primary family with container, accent and wash
 * colours, looked up by a stored key.
 */
package com.zaldevex.forum

import androidx.compose.ui.graphics.Color

/** 设计令牌 · Palette：冷系配色方案 = 一组「主色族 + 洗底色 + 强调」。
 *  key 供 [of] 查找，未知 key 回落到 Azure。 */
enum class Palette(
  val key: String,
  val label: String,
  val primary: Color,
  val deep: Color,
  val container: Color,
  val accent: Color,
  val wash: Color,
) {
  Azure(
    "azure", "晴空蓝",
    Color(0xFF1B5CFF), Color(0xFF0C2E86), Color(0xFFE8F0FF), Color(0xFF4C8CFF), Color(0xFFF5F8FF),
  ),

  Indigo(
    "indigo", "靛青",
    Color(0xFF4051C8), Color(0xFF1B2472), Color(0xFFEAECFF), Color(0xFF7B86F0), Color(0xFFF6F7FF),
  ),

  Ocean(
    "ocean", "海盐",
    Color(0xFF0E7C86), Color(0xFF06454C), Color(0xFFE0F4F5), Color(0xFF37B3BC), Color(0xFFF3FAFA),
  ),
  ;

  companion object {
    /**
     * Scans entries by key; any unmatched key falls back to Azure, so of("ocean") gives Ocean and
     * of("teal") gives Azure.
     */
    fun of(key: String) = entries.firstOrNull { it.key == key } ?: Azure
  }
}
