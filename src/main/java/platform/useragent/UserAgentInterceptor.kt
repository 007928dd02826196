/*
 * OkHttp interceptor that stamps one fixed User-Agent on every request.
 */
package platform.useragent

import android.content.Context
import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends "<package>/<version> (Android <release>; <model>)" as the User-Agent of each request.
 */
class UserAgentInterceptor(context: Context) : Interceptor {
    /**
     * Built once; each character outside printable ASCII (space to tilde) becomes '?', since
     * OkHttp rejects such header values, so a model "Café" sends "Caf?".
     */
    private val userAgent = ("${context.packageName}/" +
        "${context.packageManager.getPackageInfo(context.packageName, 0).versionName} " +
        "(Android ${Build.VERSION.RELEASE}; ${Build.MODEL})")
        .map { if (it in ' '..'~') it else '?' }.joinToString("")

    /**
     * header() replaces any User-Agent already set on the request.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
}
