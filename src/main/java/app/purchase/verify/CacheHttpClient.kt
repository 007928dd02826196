/*
 * Wraps one shared OkHttpClient, built once when the object is first used, that runs every call
 * through an on-disk cache, a header-rewriting interceptor and a user-agent interceptor, and logs
 * full bodies at the network layer; execute runs a call synchronously on the calling thread and
 * logs the status code with the URL.
 */
package app.purchase.verify

import app.core.AppContextHolder
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import platform.useragent.UserAgentInterceptor
import timber.log.Timber
import java.io.File

internal object CacheHttpClient {
    private val client: OkHttpClient

    init {
        val application = AppContextHolder.app
        val cacheDir = File(application.cacheDir, "bcache")
        // 4 * 1024 * 1024 = 4,194,304 bytes is the most the cache directory may hold.
        val cacheSize = 4 * 1024 * 1024L // 4 MiB
        val cache = Cache(cacheDir, cacheSize)
        client =
            OkHttpClient.Builder()
                .cache(cache)
                .connectionSpecs(listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                .addInterceptor(CacheControlInterceptor())
                .addInterceptor(UserAgentInterceptor(application.applicationContext))
                .addNetworkInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
                .build()
    }

    fun execute(request: Request): Response {
        // Blocks until headers arrive; the caller owns the returned Response and must close it.
        val response = client.newCall(request).execute()
        Timber.d("[%d] %s", response.code, request.url)
        return response
    }

    private class CacheControlInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())
            // Replaces any Cache-Control the server sent with no-cache on the response passed back
            // up the chain.
            return response.newBuilder().header("Cache-Control", CacheControl.Builder().noCache().build().toString()).build()
        }
    }
}
