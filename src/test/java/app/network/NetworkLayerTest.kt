/*
 * Exercises ApiService against BackendServer, and each test starts from a reset server. The tests
 * cover the headers a request carries, the thread its reply arrives on, the exchange of an issued
 * id token for a session token, and how the client reacts to 401 and 451 replies. awaitTrue
 * connects replies that arrive in real time with Robolectric's paused main looper, and
 * ApiCallbacksTest uses it as well.
 */
package app.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.robolectric.RuntimeEnvironment
import app.api.callback.TosConsentCallback
import app.network.interceptor.ApiService
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.auth.IdTokens
import stubs.backend.BackendServer
import java.util.TimeZone

/** Waits (real time) for the stand-in's reply, running the main looper where Retrofit delivers it. */
fun awaitTrue(condition: () -> Boolean) {
    // It gives up after 200 rounds, about two seconds of sleeping, without failing. The caller's
    // next assertion then reports the missing reply.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
}

@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {
    @Before
    fun start() {
        stubs.Servers.start()
        BackendServer.reset()
    }

    @Test
    fun headersSentWithContentTypeUnlessJsonContent() {
        assertEquals(200, ApiService.create(false).getAccessNumber().execute().code())
        val headers = BackendServer.lastRequestHeaders()
        assertEquals("com.example.callrecorder", headers["app_identifier"])
        assertEquals("4.0", headers["app_version"])
        assertEquals("android", headers["app_platform"])
        assertEquals(TimeZone.getDefault().id, headers["app_timezone"])
        // Through the server, header names are compared in lower case, as content-type shows.
        assertEquals("application/json", headers["content-type"])

        ApiService.create(true, true).getPrivacyPolicy().execute()
        // A service created with the second flag set sends no content-type header.
        assertNull(BackendServer.lastRequestHeaders()["content-type"])
    }

    @Test
    fun repliesAreDeliveredOnTheMainThreadAsOnAndroid() {
        var thread: Thread? = null
        // The thread is recorded in the callback's second lambda. Its value shows whether Retrofit
        // switched to the main looper.
        ApiService.create(true).getTermsOfService().enqueue(TosConsentCallback({}, { thread = Thread.currentThread() }))
        awaitTrue { thread != null }
        assertEquals(Looper.getMainLooper().thread, thread)
    }

    @Test
    fun loginTradesIssuedIdTokenForSessionToken() {
        val hashes = BackendServer.currentHashes()
        val body = hashMapOf("id_token" to IdTokens.issue("+12135550003"), "pp_hash" to hashes[0], "tos_hash" to hashes[1])
        val token = ApiService.create(false).loginFirebase(body).execute().body()!!.token
        assertEquals(200, ApiService.create(false).getSubscription(mapOf("token" to token)).execute().code())
        body["id_token"] = "idt-never-issued"
        // An id token the server never issued is refused with HTTP 401.
        assertEquals(401, ApiService.create(false).loginFirebase(body).execute().code())
    }

    @Test
    fun unknownSessionTokenLogsOut() {
        SharePrefUtil.setString("session_token", "st-forgotten")
        val reply = ApiService.create(false).getSubscription(mapOf("token" to "st-forgotten")).execute()
        assertEquals(401, reply.code())
        // A 401 reply clears the stored session token to an empty string. It also starts
        // MainActivity with FLAG_ACTIVITY_CLEAR_TASK set.
        assertEquals("", SharePrefUtil.getString("session_token"))
        val restart = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun outdatedPolicySendsUpdateBroadcast() {
        val token = BackendServer.signIn("+12135550001")
        var received = 0
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) { received++ }
            }, IntentFilter("pp_update_confirmation"))

        assertEquals(200, ApiService.create(false).getSubscription(mapOf("token" to token)).execute().code())
        BackendServer.publishPolicy("Privacy policy, second edition", "Terms, second edition")
        // Once a new policy is published, the same token is answered with HTTP 451.
        assertEquals(451, ApiService.create(false).getSubscription(mapOf("token" to token)).execute().code())
        // The local broadcast is delivered through the main looper, so it has to be idled before
        // the count is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, received)
    }
}
