package com.zaldevex.forum

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import forumserver.ForumServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Starts the forum server stand-in in-process on the port of api_base, with a fresh seed and empty Prefs.
 * After the test, the screens its activities still show are taken down, so no composition (a spinner,
 * a carousel) keeps running into the next test.
 */
class ForumServerRule : ExternalResource() {
    lateinit var server: ForumServer
    val context: Context get() = ApplicationProvider.getApplicationContext()
    private val activities = mutableListOf<Activity>()
    private val tracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(a: Activity, b: Bundle?) { activities += a }
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityResumed(a: Activity) {}
        override fun onActivityPaused(a: Activity) {}
        override fun onActivityStopped(a: Activity) {}
        override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
        override fun onActivityDestroyed(a: Activity) {}
    }

    override fun before() {
        Prefs.init(context)
        Prefs.clear()
        Api.init(context)
        server = ForumServer.start(Uri.parse(Api.baseUrl).port)
        (context as Application).registerActivityLifecycleCallbacks(tracker)
    }

    override fun after() {
        (context as Application).unregisterActivityLifecycleCallbacks(tracker)
        activities.forEach { (it.window.decorView as ViewGroup).removeAllViews() }
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
    }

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
