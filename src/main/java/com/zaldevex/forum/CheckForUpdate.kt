/*
 * Suspend callback returning AutoUpdate.checkAndRecord's result, which may be null.
 */
package com.zaldevex.forum

internal class CheckForUpdate : suspend () -> VersionInfo? {
    override suspend fun invoke(): VersionInfo? = AutoUpdate.checkAndRecord()
}
