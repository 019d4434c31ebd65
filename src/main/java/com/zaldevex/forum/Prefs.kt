/*
 * Keeps string and boolean settings in one private preferences file named "anye"; init must run
 * before any other call.
 */
package com.zaldevex.forum

import android.content.Context
import android.content.SharedPreferences

/** SharedPreferences 薄封装 */
object Prefs {
  /**
   * Touching sp before init throws UninitializedPropertyAccessException.
   */
  private lateinit var sp: SharedPreferences
  fun init(context: Context) { sp = context.getSharedPreferences("anye", Context.MODE_PRIVATE) }
  fun str(k: String, def: String = "") = sp.getString(k, def) ?: def
  /**
   * apply returns at once and writes to disk in the background.
   */
  fun set(k: String, v: String) = sp.edit().putString(k, v).apply()
  fun bool(k: String, def: Boolean = false) = sp.getBoolean(k, def)
  fun set(k: String, v: Boolean) { sp.edit().putBoolean(k, v).apply() }
  fun clear() = sp.edit().clear().apply()
}
