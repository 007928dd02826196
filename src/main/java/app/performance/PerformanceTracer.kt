/*
 * Gates Firebase Performance traces behind a local flag plus Firebase's own collection switch.
 * logEvent records a one-shot trace, and startTrace opens a long-running one for the caller to
 * stop.
 */
package app.performance

import com.google.firebase.perf.FirebasePerformance

object PerformanceTracer {
    var enabled = false

    /**
     * Both must be true, and enabled starts false.
     */
    fun isEnabled(): Boolean = enabled && FirebasePerformance.getInstance().isPerformanceCollectionEnabled

    fun logEvent(devEvent: DevEvent) {
        if (isEnabled()) {
            val trace =
                FirebasePerformance.getInstance().newTrace(devEvent.name)
            // Started and stopped with only attribute writes between them, so the trace carries
            // attributes rather than a meaningful duration.
            trace.start()
            devEvent.attributes?.let { attrs: Map<String, String> ->
                for (e in attrs) {
                    trace.putAttribute(e.key, e.value)
                }
            }
            trace.stop()
        }
    }

    fun startTrace(traceName: String): PerformanceTrace? {
        return if (isEnabled()) {
            val trace = FirebasePerformance.getInstance().newTrace(traceName)
            trace.start()
            PerformanceTrace(trace)
        } else {
            // Callers must handle null when tracing is off.
            null
        }
    }
}
