package app.paywall3

import androidx.appcompat.app.AppCompatActivity
import app.billing.pricing.PaywallConfig

abstract class PaywallFeatureFragment : PaywallBaseFragment() {
    /**
     * Reassigned in PlanPaywallFragment.onStart; reads before that see these initial values.
     */
    var paywallConfig = PaywallConfig("", "", "", "", "", "", "", "", "", "", 0, true)

    open fun showFeatures(
        feature1: String,
        feature2: String,
        feature3: String,
        feature4: String,
        feature5: String
    ) {

    }

    open fun onLoadingChanged(loading: Boolean) {

    }

    fun localizeLabel(label: String): String {
        if (label.startsWith("label.")) {
            // Drops the six-character "label." prefix, e.g. "label.title" becomes "title".
            val labelID: String = label.substring(6)
            // Throws if the fragment is not attached to an AppCompatActivity. A name with no such
            // string keeps the label as given.
            return (activity as AppCompatActivity).let {
                val resId = it.resources.getIdentifier(labelID, "string", it.packageName)
                if (resId != 0) it.getString(resId) else label
            }
        }
        return label
    }

}
