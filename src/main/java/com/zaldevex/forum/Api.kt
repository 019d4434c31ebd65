/*
 * Compile-time constants for the app's version name and numeric version code.
 */
package com.zaldevex.forum

const val APP_VERSION_NAME = "3.4.0"
const val APP_VERSION_CODE = 12
