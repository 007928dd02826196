/*
 * Adds fixed app identification headers, the device's default time zone ID and, unless jsonContent
 * is set, a JSON Content-Type to every request before passing it on.
 */
package app.network.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor(
        private val jsonContent: Boolean
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()

        // Request customization: add request headers
        val requestBuilder: Request.Builder = original.newBuilder()

        if (!jsonContent)
            requestBuilder.addHeader("Content-Type", "application/json")

        requestBuilder.addHeader("app_identifier", "com.example.callrecorder")
        requestBuilder.addHeader("app_version", "4.0")
        requestBuilder.addHeader("app_platform", "android")

        // Read on each request, so a time zone change applies to the next call; the value is an ID
        // such as Europe/Berlin, not an offset.
        requestBuilder.addHeader("app_timezone", java.util.TimeZone.getDefault().id)

        val request = requestBuilder.build()
        return chain.proceed(request)
    }

}
