/*
 * Sends user properties and events to the Amplitude singleton; each key of an event's data is read
 * with getString and copied into the JSON parameters as a string.
 */
package app.analytics.sink

import app.event.AppEvent
import com.amplitude.api.Amplitude
import org.json.JSONObject

class AmplitudeTracker : EventSink {
    override fun setProperty(key: String, value: String?) {
        Amplitude.getInstance().setUserProperties(JSONObject().put(key, value))
    }

    override fun trackEvent(event: AppEvent) {
        val eventType = event.name
        val parameters = JSONObject()
        event.data.keySet().forEach {
            parameters.put(it, event.data.getString(it))
        }
        Amplitude.getInstance().logEvent(eventType, parameters)
    }
}
