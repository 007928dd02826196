/*
 * Signs in against a freshly reset BackendServer before each test, then calls ApiService endpoints
 * and passes each Call to one of the callback classes. The callback records what it reports in a
 * list. The result helper turns that asynchronous report into a return value, and offline
 * redirects the host to a closed port to reach each failure branch. Some steps rely on earlier
 * ones in the same test, such as a delete before a share or a registered purchase before a verify.
 */
package app.network

import app.api.callback.*
import app.network.interceptor.ApiService
import app.platform.ConsentGate
import app.platform.RecordingFiles.RecordingType
import com.lorrevik.com.data.AccessNumber
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.data.MeetingEventModel
import com.lorrevik.com.data.TranscriptionModel
import com.lorrevik.com.data.request.*
import com.lorrevik.com.data.response.*
import com.lorrevik.com.utilities.SharePrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Callback
import stubs.backend.BackendServer
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket

/** Each callback of app/api/callback driven by real ApiService calls to the backend stand-in: success, then error. */
@RunWith(RobolectricTestRunner::class)
class ApiCallbacksTest {
    private val phone = "+12135550002"
    private lateinit var q: Map<String, String>
    /**
     * This is a getter, so each use builds a new service. Because of that, offline { api } returns
     * one built while the host pointed at the closed port, even though its call runs after the
     * property is restored.
     */
    private val api get() = ApiService.create(false)

    @Before
    fun signIn() {
        stubs.Servers.start()
        BackendServer.reset()
        // q carries the session token as the query map that most endpoints below take.
        q = mapOf("token" to BackendServer.signIn(phone))
        SharePrefUtil.setString("session_token", q.getValue("token"))
    }

    /** Runs block with the API host set to a closed loopback port, so its calls fail in transport. */
    private fun <T> offline(block: () -> T): T {
        // Binding port 0 picks a free loopback port. Closing the socket right away leaves that
        // port refusing connections.
        val port = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
        val url = System.getProperty("lorrevik.api.url")
        System.setProperty("lorrevik.api.url", "http://127.0.0.1:$port/")
        try { return block() } finally { System.setProperty("lorrevik.api.url", url) }
    }

    /**
     * Enqueues the call and waits for the callback to add to got. single() then requires exactly
     * one report, so a callback that reports twice, or not within awaitTrue's rounds, throws here.
     */
    private fun <T> Call<T>.result(callback: (MutableList<Any?>) -> Callback<T>): Any? {
        val got = mutableListOf<Any?>()
        enqueue(callback(got))
        awaitTrue { got.isNotEmpty() }
        return got.single()
    }

    @Test
    fun consentAndAccount() {
        val gate = mutableListOf<String>()
        // The expected outcome is that onDeclined fires once, and that afterwards the stored
        // pp_sha256 and tos_sha256 match the server's current pair.
        ConsentGate.checkConsent(object : ConsentGate.ConsentListener {
            override fun onShow() {}
            override fun onAccepted() { gate += "error" }
            override fun onDeclined() { gate += "success" }
        })
        awaitTrue { gate.isNotEmpty() }
        assertEquals(listOf("success"), gate)
        assertEquals(BackendServer.currentHashes().toList(), listOf(SharePrefUtil.getString("pp_sha256"), SharePrefUtil.getString("tos_sha256")))
        assertEquals("error", offline { ApiService.create(true) }.getPrivacyPolicy().result { got -> PrivacyPolicyCallback(ConsentRepository(), { got += "error" }, { got += "ok" }) })

        // A newly signed-in account is in good standing, with recordings and transcriptions both
        // inactive.
        val receipt = api.getSubscription(q).result { got -> SubscriptionStatusCallback({ got += it }, { got += it }) } as SubscriptionResponse
        assertEquals(listOf("good_standing", false, false), listOf(receipt.account_standing, receipt.recordings.is_active, receipt.transcriptions.is_active))
        // On a transport failure the callback reports an empty string.
        assertEquals("", offline { api }.getSubscription(q).result { got -> SubscriptionStatusCallback({ got += it }, { got += it }) })

        // The bucket 2_99_19_99a lists 4 trec SKUs. An unknown bucket yields an empty string.
        assertEquals(4, (api.getSku("2_99_19_99a").result { got -> SkuActiveCallback({ got += it }, { got += it }) } as SkuResponse).trec?.size)
        assertEquals("", api.getSku("no_such_bucket").result { got -> SkuActiveCallback({ got += it }, { got += it }) })

        // A purchase is active only after a test registered it as paid.
        val sku = "andy.trec.grpf.notrial.monthly.5_99"
        // The same purchase token pt-1 is reused, so only the paid registration in between changes
        // the answer.
        val verify = { token: String, s: String -> api.verifyPurchase(q, PurchaseTokenRequest(s, token)).result { got -> SkuUpdateCallback({ got += it }, { got += it }) } }
        assertEquals(false, (verify("pt-1", sku) as SubscriptionResponse).recordings.is_active)
        BackendServer.registerPaidPurchase(sku, "pt-1")
        assertEquals(true, (verify("pt-1", sku) as SubscriptionResponse).recordings.is_active)
        assertEquals("", verify("pt-1", "no.such.sku"))

        val fcm = mutableListOf<String>()
        // Only the second send runs against the closed port. The two replies can finish in either
        // order, which is why the results are sorted before comparing. The server keeps the token
        // from the successful send.
        FirebaseApiService().sendFirebaseToken("fcm-abc", { fcm += "error" }, { fcm += "ok" })
        offline { FirebaseApiService().sendFirebaseToken("fcm-def", { fcm += "error" }, { fcm += "ok" }) }
        awaitTrue { fcm.size == 2 }
        assertEquals(listOf("error", "ok"), fcm.sorted())
        assertEquals("fcm-abc", BackendServer.fcmToken(phone))

        val consent = PPandTosRequest("pp-old", "tos-old")
        assertEquals("ok", api.updateConsent(q, consent).result { got -> UpdateCallback({ got += "error" }, { got += "ok" }) })
        // The server stores the consent hashes per phone number, as sent.
        assertEquals(listOf("pp-old", "tos-old"), BackendServer.consentHashes(phone)?.toList())
        assertEquals("error", offline { api }.updateConsent(q, consent).result { got -> UpdateCallback({ got += "error" }, { got += "ok" }) })
    }

    @Test
    fun recordings() {
        // The cursor is added to the query only when it is not null. The result is either an error
        // string or a pair of the page and the next cursor.
        val page = { cursor: String?, a: ApiService -> a.getRecordings("", if (cursor == null) q else q + ("cursor" to cursor)).result { got -> GetCallsCallback({ got += it }, { list, next -> got += list to next }) } }
        @Suppress("UNCHECKED_CAST") val first = page(null, api) as Pair<List<CallModel>, String?>
        // The first page holds four entries and names call-1003 as the next cursor: four ids plus
        // the cursor give the five expected values.
        assertEquals(listOf("call-1001", "meet-2001", "call-1002", "meet-2002", "call-1003"), first.first.map { it.id } + first.second)
        assertEquals(RecordingType.Events.value, first.first[1].callType)
        // Starting from cursor call-1003 returns that entry again, followed by meet-2003. A null
        // next cursor ends the paging.
        assertEquals(listOf("call-1003", "meet-2003") to null, (page("call-1003", api) as Pair<*, *>).let { (it.first as List<CallModel>).map { c -> c.id } to it.second })
        assertEquals("error_updating_calls_list", page(null, offline { api }))

        // GetCallCallback looks up the given id in the list fetched from that cursor. An id with
        // no match (call-9999) reports "EMPTY LIST".
        val one = { id: String -> api.getRecordings("", q + ("cursor" to id)).result { got -> GetCallCallback({ got += it }, id, { got += it }) } }
        assertEquals(RecordingType.Events.value, (one("meet-2002") as CallModel).callType)
        assertEquals("EMPTY LIST", one("call-9999"))

        // For this account a successful fetch reports false, while a failed one reports true.
        assertEquals(false, api.getRecordings("", q).result { got -> FreeLimitCallback { got += it } })
        assertEquals(true, offline { api }.getRecordings("", q).result { got -> FreeLimitCallback { got += it } })

        // first.first[2] is call-1002. The edited model keeps its CallRecording type and takes the
        // new label.
        val renamed = api.updateCallLabel("call-1002", q, CallLabelRequest("Dentist")).result { got -> EditRecordingCallback(first.first[2], { got += it }, { got += it }) } as CallModel
        assertEquals("Dentist" to RecordingType.CallRecording.value, renamed.userLabel to renamed.callType)

        val delete = { id: String -> api.deleteCall(id, q).result { got -> DeleteCallCallback({ got += "error" }, { got += "ok" }) } }
        // Deleting call-1003 a second time still reports ok, while the unknown call-9999 reports
        // an error.
        assertEquals(listOf("ok", "ok", "error"), listOf(delete("call-1003"), delete("call-1003"), delete("call-9999")))

        val url = api.shareCall("call-1001", q).result { got -> ShareRecordingCallback({ got += "error" }, { got += it }) } as String
        assertTrue(url.endsWith("/audio/call-1001.mp3"))
        assertEquals("error", offline { api }.shareCall("call-1001", q).result { got -> ShareRecordingCallback({ got += "error" }, { got += it }) })
        // call-1003 was deleted above in this test, so sharing it fails.
        assertEquals("error", api.shareCall("call-1003", q).result { got -> ShareRecordingCallback({ got += "error" }, { got += it }) })

        val file = File.createTempFile("call-1001", ".mp3")
        val audio = api.fetchUrl(url).result { got -> DownloadRecordingCallback({ got += "error" }, file, { got += it }) } as File
        // A Byte is signed, so 0xFF reads back as -1. Masking with 0xFF turns it into 255 before
        // comparing.
        assertEquals(0xFF, audio.readBytes()[0].toInt() and 0xFF)
        assertEquals("error", offline { api }.fetchUrl("audio/call-1001.mp3").result { got -> DownloadRecordingCallback({ got += "error" }, file, { got += it }) })
    }

    @Test
    fun transcriptions() {
        val lang = q + ("lang" to "en-US")
        val fetch = { api.getTranscription("call-1001", lang).result { got -> TranscriptionCompletedCallback({ got += it }, { got += it }) } }
        // Before any paid purchase, fetching a transcription is answered with HTTP 402.
        assertEquals(402, fetch())
        val sku = "andy.trec.grpf.notrial.monthly.5_99"
        BackendServer.registerPaidPurchase(sku, "pt-2")
        // execute() runs the verify synchronously, so the subscription is active before the next
        // fetch, which then returns 3 segments.
        api.verifyPurchase(q, PurchaseTokenRequest(sku, "pt-2")).execute()
        assertEquals(3, (fetch() as TranscriptionResponse).data.transcription?.size)

        // Each save replaces the transcription with the single segment Edited. An unknown
        // transcription id reports an error.
        val save = { id: String -> api.updateTranscription(id, lang, arrayListOf(TranscriptionModel(0, 0.4, "Edited"))).result { got -> TranscriptionPollCallback({ got += "error" }, { got += it }) } }
        assertEquals("Edited", (save("tr-call-1001") as TranscriptionResponse).data.transcription?.single()?.transcript)
        assertEquals("error", save("tr-call-9999"))
    }

    @Test
    fun calendar() {
        val auth = { code: String -> api.authorizeGoogleCalendar(q, GoogleAuthRequest("google", code)).result { got -> GoogleAuthCallback { body, error -> got += body ?: error } } }
        val linked = auth("auth-code-1") as GoogleAuthResponse
        assertEquals("primary", linked.calendars[0].id)
        // An empty authorization code makes the callback report 400 in place of a body.
        assertEquals(400, auth(""))

        val events = { authId: String -> api.getCalendarEvents(authId, "primary", q).result { got -> CalendarEventsCallback { body, error -> got += body ?: error } } }
        val synced = events(linked.calendarAuthId) as CalendarEventsResponse
        assertEquals(listOf("evt-4001", "evt-4002", "evt-4003"), synced.meetingEvents.map { it.id })
        // An unknown calendar auth id reports google_token_expired.
        assertEquals("google_token_expired", events("cal-unknown"))

        val update = { id: String -> api.updateCalendarEvent(id, q, CalendarEventUpdateRequest("555", "1", "+12135550100", true)).result { got -> MeetingEventCallback { body, error -> got += body ?: error } } }
        assertEquals("555" to true, (update("evt-4002") as MeetingEventModel).let { it.meeting_id to it.record })
        // An unknown event id comes back as the message "error api code -404".
        assertEquals("error api code -404", update("evt-9999"))

        val event = synced.meetingEvents[0]
        val delete = { api.deleteCalendarEvent(event.id, q).result { got -> DeleteEventCallback({ body, error -> got += body ?: error }, event) } }
        // DeleteEventCallback reports back the event it was given.
        assertEquals(event, delete())

        val logout = { service: String -> api.logoutCalendar(service, q).result { got -> GoogleTokenCallback { result, error -> got += result ?: error } } }
        assertEquals("google_token_expired", logout("google"))
        assertEquals("error_in_backend", logout("outlook"))
        // This delete runs after the google logout above, so it now reports google_token_expired,
        // the same as the logout did.
        assertEquals("google_token_expired", delete())
    }

    @Test
    fun accessNumbersAndFeedback() {
        @Suppress("UNCHECKED_CAST")
        val numbers = api.getAccessNumber().result { got -> AccessNumberCallback({ got += "error" }, { got += it }) } as List<AccessNumber>
        assertEquals("US" to "+12135550123", numbers[0].countryCode to numbers[0].did)
        assertEquals("error", offline { api }.getAccessNumber().result { got -> AccessNumberCallback({ got += "error" }, { got += it }) })

        val feedback = FeedbackRequest(1, "It's not okay", "Too quiet", "android review manager")
        // Feedback goes through ConsentStatusCallback, and the server keeps each feedback body it
        // receives.
        assertEquals("ok", api.sendFeedback(q, feedback).result { got -> ConsentStatusCallback({ got += "error" }, { got += "ok" }) })
        assertEquals("Too quiet", BackendServer.feedback().single().get("body").asString)
        assertEquals("error", offline { api }.sendFeedback(q, feedback).result { got -> ConsentStatusCallback({ got += "error" }, { got += "ok" }) })
    }
}
