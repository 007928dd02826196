/*
 * Named event with optional string attributes, consumed by PerformanceTracer.logEvent.
 */
package app.performance

data class DevEvent(val name: String, val attributes: Map<String, String>?)
