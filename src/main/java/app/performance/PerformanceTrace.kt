/*
 * Wraps a started Firebase trace so callers can add attributes and stop it later.
 */
package app.performance

import com.google.firebase.perf.metrics.Trace

class PerformanceTrace(val trace: Trace) {

    fun getAttribute(name: String): String? {
        return trace.getAttribute(name)
    }

    fun stopTrace() {
        // Stop is skipped if tracing was disabled after the trace started.
        if (PerformanceTracer.isEnabled()) {
            trace.stop()
        }
    }

    fun putAttribute(name: String, value: String) {
        trace.putAttribute(name, value)
    }

}
