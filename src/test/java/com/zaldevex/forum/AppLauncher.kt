/*
 * The README's start command: starts the forum server stand-in, launches the real MainActivity
 * under Robolectric (the Android host here), waits until it is idle, writes what shows to
 * target/screen.png and prints the texts on screen. Not a test (surefire does not pick it up).
 */
package com.zaldevex.forum

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import forumserver.ForumServer
import java.io.File
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kotlin.system.exitProcess

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppLauncher {
    @Test fun launch() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val server = ForumServer.start(Uri.parse(controller.get().getString(R.string.api_base)).port)
        try {
            val activity = controller.setup().get()
            // Network answers arrive on other threads: keep the main looper turning for a while.
            repeat(150) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${png.absolutePath}")
            println("texts on screen:")
            composeRoots(root).forEach { texts(it.semanticsOwner.unmergedRootSemanticsNode) }
        } finally { server.stop() }
    }

    private fun composeRoots(v: View): List<ViewRootForTest> =
        (if (v is ViewRootForTest) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) } else emptyList())

    private fun texts(n: SemanticsNode) {
        n.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  " + it.text) }
        n.children.forEach { texts(it) }
    }
}

fun main() {
    val result = JUnitCore.runClasses(AppLauncher::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
