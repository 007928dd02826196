/*
 * Hosts the support chat widget and starts it once the activity exists, passing metadata about the
 * user and device. The carrier name from the telephony service is stripped to letters, digits and
 * spaces, then URL-encoded before it joins the phone number, platform, model and SDK level in the
 * metadata map.
 */
package com.lorrevik.com.ui.settings

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.paywall.BaseFragment
import app.resources.ViewIds
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil
import java.net.URLEncoder
import java.util.regex.Pattern
import support.ada.embed.widget.AdaEmbedView

class AdaSupportFragment : BaseFragment() {
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ada_support, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val adaView = requireView().findViewById<AdaEmbedView>(ViewIds.ada_chat_frame)

        // Requires an attached context: a null service value fails the cast to TelephonyManager
        // with an exception.
        val service = context?.getSystemService(Context.TELEPHONY_SERVICE)
        val tm: TelephonyManager = service as TelephonyManager
        val carrierName = tm.networkOperatorName

        // Example: "Acme & Co." becomes "Acme  Co", keeping both spaces, and encoding then gives
        // "Acme++Co".
        val pattern: Pattern = Pattern.compile("[^A-Za-z0-9 ]")
        val description = pattern.matcher(carrierName).replaceAll("")

        // LinkedHashMap keeps the fields in the order they are put below.
        val metaFields = LinkedHashMap<String, String>()
        metaFields["phone_number"] = SharePrefUtil.getString("phone_number")
        metaFields["carrier_from_phone"] = URLEncoder.encode(description, "UTF-8")
        metaFields["platform"] = "android"
        metaFields["device_model"] = Build.MODEL
        metaFields["os_version"] = Build.VERSION.SDK_INT.toString()

        adaView.initialize(AdaEmbedView.Settings("lorrevik", "", "", "", "", metaFields, false, 30000))

    }
}
