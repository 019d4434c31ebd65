package com.zaldevex.forum

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import forumserver.ForumServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** Starts the forum server stand-in in-process on the port of api_base, with a fresh seed and empty Prefs. */
class ForumServerRule : ExternalResource() {
    lateinit var server: ForumServer
    val context: Context get() = ApplicationProvider.getApplicationContext()

    override fun before() {
        Prefs.init(context)
        Prefs.clear()
        Api.init(context)
        server = ForumServer.start(Uri.parse(Api.baseUrl).port)
    }

    override fun after() { server.stop() }

    /** Logs in through Api as the program does and returns the session. */
    fun login(user: String = "demo", pwd: String = "demo123"): LoginResult = runBlocking { Api.login(user, pwd) }
}

/** Runs the main looper until cond holds (network calls finish on other threads). */
fun waitFor(timeoutMs: Long = 10_000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        if (System.currentTimeMillis() > end) fail("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}
