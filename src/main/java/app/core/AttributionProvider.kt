package app.core

import com.adjust.sdk.OnAttributionChangedListener

/**
 * An infrastructure provider that also hands Adjust an attribution listener.
 */
interface AttributionProvider {
    fun getAttributionListener(): OnAttributionChangedListener
}
