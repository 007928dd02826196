package com.lorrevik.com

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.lorrevik.com.application.AppController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README.md): launches the app, prints what the screen shows and writes
 * target/start-screen.png. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppController::class)
class StartApp {
    @Test
    fun start() {
        val activity = AppStart.launch().get()
        AppStart.settle(3000)
        println("Current destination: " + AppStart.destination(activity))
        println("Visible texts:")
        AppStart.visibleTexts(activity).forEach { println("  " + it) }
        val png = File("target/start-screen.png")
        AppStart.screenshot(activity, png)
        println("Screenshot: " + png.absolutePath)
    }
}
