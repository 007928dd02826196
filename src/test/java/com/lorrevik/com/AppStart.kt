package com.lorrevik.com

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.Navigation
import com.brivirel.android.transaction.manager.service.TransactionsService
import com.lorrevik.com.main.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * Starts the app in Robolectric the way Android does (the manifest's Application class, then the
 * launcher activity) and lets it settle. Used by the tests and by the start command (StartApp).
 */
object AppStart {

    fun launch(): ActivityController<MainActivity> {
        stubs.Servers.start()
        stubs.billing.BillingStore.start(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        return controller
    }

    /** Runs the main looper (and its due delayed tasks) until nothing is left for now. */
    fun settle(millis: Long = 500) {
        repeat(10) {
            Thread.sleep(minOf(millis / 10, 100)) // replies of the stand-in servers arrive in real time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis / 10))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the looper and the app's worker threads run until [done] holds (or about 10 s pass). */
    fun waitUntil(done: () -> Boolean): Boolean {
        repeat(200) {
            if (done()) return true
            Thread.sleep(20)
            settle(50)
        }
        return done()
    }

    /** Answers the system's permission prompt the app just raised, granting everything it asked for; returns the prompt. */
    fun grantRequested(activity: Activity): Intent {
        val prompt = shadowOf(activity).nextStartedActivityForResult
        val asked = prompt.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        shadowOf(activity.application).grantPermissions(*asked)
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(asked.size) { PackageManager.PERMISSION_GRANTED }))
        settle()
        return prompt.intent
    }

    /** A session starts, as the session tracker reports it; the services started before it are passed over. */
    fun startSession() {
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedService != null) Unit
        app.session.SessionTracker.getInstance().sessionEvents.onNext(101)
        settle()
    }

    /** Runs TransactionsService as Android would for the next intent that starts it, until its round is done. */
    fun runStartedService(): Intent {
        val app = RuntimeEnvironment.getApplication()
        // The billing client's binds to the store are recorded among them too.
        val intent = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == TransactionsService::class.java.name }
        val service = Robolectric.buildService(TransactionsService::class.java, intent).create().startCommand(0, 1)
        assertTrue(waitUntil { shadowOf(service.get()).isStoppedBySelf })
        service.destroy()
        return intent
    }

    fun destination(activity: MainActivity): String {
        val id = Navigation.findNavController(activity, R.id.navHostFragment).currentDestination?.id ?: return "none"
        return activity.resources.getResourceEntryName(id)
    }

    fun visibleTexts(activity: MainActivity): List<String> = texts(activity.window.decorView)

    /** The texts of the visible text views under [root]. */
    fun texts(root: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return texts
    }

    fun screenshot(activity: MainActivity, file: File) {
        val root = activity.window.decorView
        val width = if (root.width > 0) root.width else 1080
        val height = if (root.height > 0) root.height else 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
