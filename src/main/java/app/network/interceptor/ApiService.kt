/*
 * Declares the Retrofit interface for the recorder backend's v3 endpoints and a factory that
 * builds instances of it. Each create call builds its own OkHttpClient with HeaderInterceptor and
 * ResponseErrorInterceptor, fixes the base host once, and installs either a scalars or a Gson
 * converter, so an instance suits either plain-text or JSON-model endpoints. Most methods take a
 * caller-built query map and return a Retrofit Call that the caller executes or enqueues.
 */
package app.network.interceptor

import com.google.gson.Gson
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.data.MeetingEventModel
import com.lorrevik.com.data.TranscriptionModel
import com.lorrevik.com.data.request.CalendarEventUpdateRequest
import com.lorrevik.com.data.request.CallLabelRequest
import com.lorrevik.com.data.request.FeedbackRequest
import com.lorrevik.com.data.request.FirebaseTokenRequest
import com.lorrevik.com.data.request.GoogleAuthRequest
import com.lorrevik.com.data.request.PPandTosRequest
import com.lorrevik.com.data.request.PurchaseTokenRequest
import com.lorrevik.com.data.response.AccessNumberResponse
import com.lorrevik.com.data.response.CalendarEventsResponse
import com.lorrevik.com.data.response.CallsResponse
import com.lorrevik.com.data.response.GoogleAuthResponse
import com.lorrevik.com.data.response.LoginResponse
import com.lorrevik.com.data.response.ShareRecordingResponse
import com.lorrevik.com.data.response.SkuResponse
import com.lorrevik.com.data.response.SubscriptionResponse
import com.lorrevik.com.data.response.TranscriptionResponse
import com.lorrevik.com.ui.settings.DebugFragment
import com.lorrevik.com.utilities.SharePrefUtil
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiService {

    /**
     * A full URL passed here replaces the base URL for this request, and the body comes back raw
     * as ResponseBody without conversion.
     */
    @GET
    fun fetchUrl(@Url url: String): Call<ResponseBody>

    /**
     * This static header is added alongside the ones from HeaderInterceptor; with encoded set to
     * true the ID is inserted unescaped, so a value containing a slash adds a path segment.
     */
    @Headers("Transcription-Format: aws-simplified")
    @PUT("v3/transcription/{transcription_id}")
    fun updateTranscription(
            @Path("transcription_id", encoded = true) transcriptionId: String,
            @QueryMap queryMap: Map<String, String>,
            @Body transcriptions: ArrayList<TranscriptionModel>
    ): Call<TranscriptionResponse>

    @DELETE("v3/call/{id}")
    fun deleteCall(
            @Path("id", encoded = true) id: String,
            @QueryMap queryMap: Map<String, String>
    ): Call<ResponseBody>

    /**
     * Each QueryMap entry becomes one query parameter, and Retrofit rejects a null key or value
     * when it builds the request.
     */
    @GET("v3/recording/{call_type}")
    fun getRecordings(
            @Path("call_type", encoded = true) call_type: String,
            @QueryMap queryMap: Map<String, String>
    ): Call<CallsResponse>

    @PUT("v3/call/{id}/label")
    fun updateCallLabel(
            @Path("id", encoded = true) id: String,
            @QueryMap queryMap: Map<String, String>,
            @Body request: CallLabelRequest
    ): Call<CallModel>

    @GET("v3/call/{call_id}/transcription")
    @Headers("Transcription-Format: aws-simplified")
    fun getTranscription(
            @Path("call_id", encoded = true) call_id: String,
            @QueryMap queryMap: Map<String, String>
    ): Call<TranscriptionResponse>

    @PUT("v3/fcm")
    fun sendFirebaseToken(
            @QueryMap queryMap: Map<String, String>,
            @Body request: FirebaseTokenRequest
    ): Call<ResponseBody>

    @GET("v3/did/")
    fun getAccessNumber(): Call<AccessNumberResponse>

    /**
     * The Gson converter sends the map as a flat JSON object; an instance built with only the
     * scalars converter has no converter for this body type.
     */
    @POST("v3/login/firebase")
    fun loginFirebase(@Body body: HashMap<String, String>): Call<LoginResponse>

    //content-type defaults to a json header, use jsonContent = true to omit it
    companion object Factory {
        // With the default arguments the instance sends a JSON Content-Type and uses Gson; each
        // call allocates a new client with its own connection pool.
        fun create(useScalarsConverter: Boolean = false, jsonContent: Boolean = false): ApiService {

            val httpclientBuilder = OkHttpClient.Builder()
            httpclientBuilder.addInterceptor(HeaderInterceptor(jsonContent))

            // Added after HeaderInterceptor, so it sees the request with headers already set, and
            // it hands responses back unchanged, so callers still receive 401 and 451 bodies.
            httpclientBuilder.addInterceptor(ResponseErrorInterceptor())
            val httpclient = httpclientBuilder.build()

            // The host is fixed when the instance is created. The system property lorrevik.api.url,
            // when set, replaces it; otherwise any stored status other than Production picks the
            // second host, and an instance keeps its host if the setting changes later.
            val endpoint: String = System.getProperty("lorrevik.api.url") ?: if (SharePrefUtil.getInt("application_status") == DebugFragment.Environment.Production.value) {
                "https://api.recorder.example/"
            } else {
                "https://s-api.recorder.example/"
            }

            // Relative paths such as v3/call/{id} resolve against this base, which Retrofit
            // requires to end with a slash, so a lorrevik.api.url value without one makes baseUrl
            // throw.
            val retrofitBuilder = Retrofit.Builder()
               .client(httpclient)
               .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
               .baseUrl(endpoint)

            // Only one converter is installed: scalars handles String and primitive types, as
            // returned by getTermsOfService and getPrivacyPolicy, while the Gson branch handles
            // the model types.
            if (useScalarsConverter)
                retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create())
            else
                retrofitBuilder.addConverterFactory(GsonConverterFactory.create(Gson()))


            // Retrofit checks each method's annotations and converters when that method is first
            // called, so a missing converter shows up then rather than here.
            return retrofitBuilder.build().create(ApiService::class.java)
        }
    }

    /* v3 */

    @POST("v3/calendar/{service}/logout")
    fun logoutCalendar(
        @Path("service", encoded = true) service: String,
        @QueryMap queryMap: Map<String, String>
    ): Call<ResponseBody>

    @POST("v3/calendar/oauth")
    fun authorizeGoogleCalendar(
        @QueryMap queryMap: Map<String, String>,
        @Body request: GoogleAuthRequest
    ): Call<GoogleAuthResponse>

    /**
     * The Calendar-async header is sent only on this call, and both path values are inserted
     * without encoding.
     */
    @Headers("Calendar-async: 1")
    @GET("v3/calendar/{calendar_auth_id}/{calendar_name}")
    fun getCalendarEvents(
            @Path("calendar_auth_id", encoded = true) calendar_auth_id: String,
            @Path("calendar_name", encoded = true) calendar_name: String,
            @QueryMap queryMap: Map<String, String>
    ): Call<CalendarEventsResponse>

    @GET("v3/call/{callId}/share")
    fun shareCall(
        @Path("callId", encoded = true) callId: String,
        @QueryMap queryMap: Map<String, String>
    ): Call<ShareRecordingResponse>

    @PUT("v3/calendar/event/{id}")
    fun updateCalendarEvent(
            @Path("id", encoded = true) id: String,
            @QueryMap queryMap: Map<String, String>,
            @Body request: CalendarEventUpdateRequest
    ): Call<MeetingEventModel>

    @DELETE("v3/calendar/event/{id}")
    fun deleteCalendarEvent(
            @Path("id", encoded = true) id: String,
            @QueryMap queryMap: Map<String, String>
    ): Call<ResponseBody>

    @POST("v3/feedback")
    fun sendFeedback(
            @QueryMap queryMap: Map<String, String>,
            @Body feedbackRequest: FeedbackRequest
    ): Call<ResponseBody>

    @GET("v3/receipt")
    fun getSubscription(
            @QueryMap queryMap: Map<String, String>
    ): Call<SubscriptionResponse>

    @PUT("v3/receipt/play")
    fun verifyPurchase(
            @QueryMap queryMap: Map<String, String>,
            @Body request: PurchaseTokenRequest
    ): Call<SubscriptionResponse>

    /**
     * The body is returned as a plain String, which needs an instance created with
     * useScalarsConverter set to true.
     */
    @GET("v3/terms-of-service")
    fun getTermsOfService(): Call<String>

    @GET("v3/privacy-policy")
    fun getPrivacyPolicy(): Call<String>

    @PUT("v3/consent")
    fun updateConsent(
            @QueryMap queryMap: Map<String, String>,
            @Body request: PPandTosRequest
    ): Call<ResponseBody>

    /**
     * Unlike most methods here, takes no query map; productBucket is inserted unencoded.
     */
    @GET("v3/sku/{productBucket}")
    fun getSku(@Path("productBucket", encoded = true) productBucket: String): Call<SkuResponse>
}
