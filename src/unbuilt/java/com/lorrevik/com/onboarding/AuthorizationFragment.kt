/*
 * Phone-number entry screen for onboarding. On view creation it loads countries.json from assets,
 * parses it with Gson into CountryModel entries, and restricts the CountryCodePicker to their
 * codes joined by commas. The Next button and the why-do-we-need link go to
 * AuthorizationFragmentClickListener with action codes 0 and 1. getPhoneNumber sits in the
 * companion so the listener can read the picker's plus-prefixed code and the typed number from
 * this fragment's view, which must already exist.
 */
package com.lorrevik.com.onboarding

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.hbb20.CountryCodePicker
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.base.BaseFragment
import com.lorrevik.com.data.CountryModel
import com.lorrevik.com.utilities.SharePrefUtil
import java.io.IOException

class AuthorizationFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_authorization, container, false)
    }


    companion object {
        /**
         * Example: with the picker on +1 and "5551234" typed, it returns "+1 5551234", with one
         * space between; requireView throws if the view is gone.
         */
        fun getPhoneNumber(fragment: AuthorizationFragment): String {

            val ccp = fragment.requireView().findViewById<CountryCodePicker>(R.id.countryCodePicker)
            val selectedCode = ccp.getSelectedCountryCodeWithPlus()

            val phone_et = fragment.requireView().findViewById<TextInputEditText>(R.id.phoneNumberEditText)
            val enteredPhoneNumber = phone_et.text.toString()

            return "$selectedCode $enteredPhoneNumber"
        }

    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8; it
     * returns null when opening or reading throws IOException.
     */
    fun readAssetFile(fileName: String, context: Context): String? {
        var jsonString: String? = null
        try {
            // use closes the stream whether or not reading succeeds.
            jsonString = context.assets.open(fileName).use { `is` ->
                val size = `is`.available()
                val buffer = ByteArray(size)
                `is`.read(buffer)

                String(buffer)
            }
            Log.i("JSONFROMRESOURCES", "$fileName -$jsonString")

        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

        return jsonString
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        Leanplum.track("screen_enter_phone_number")


        Log.d("CONSENTSHA256", "PP- ${SharePrefUtil.getString("pp_sha256")}")
        Log.d("CONSENTSHA256", "TOS- ${SharePrefUtil.getString("tos_sha256")}")

        val tv_i_certify = view.findViewById<TextView>(R.id.tvICertify)
        setTextViewHTML(tv_i_certify, getString(R.string.pp_and_tos))

        Log.d("COUNTRIES", "-" + readAssetFile("countries.json", context!!))

        val jsonFileString = readAssetFile("countries.json", context!!)

        val gson = Gson()

        // Parsing into Array<CountryModel> needs no TypeToken, because array classes keep their
        // element type at runtime.
        val listPersonType = Array<CountryModel>::class.java
        val countries = gson.fromJson(jsonFileString, listPersonType)
        val counries_code_list =
            countries.toList().map{ it.code }
        // Example: codes US, CA and GB become "US,CA,GB", the comma-separated form that
        // setCustomMasterCountries takes.
        val master_codes = TextUtils.join(",", counries_code_list)

        Log.d("CODE", "-" + master_codes)

        view.findViewById<CountryCodePicker>(R.id.countryCodePicker).e(false)
        // The named picker settings auto-detect the country, show an example-number hint in the
        // bound phone field, default to US, keep the keyboard closed when the country dialog
        // opens, and allow search.
        view.findViewById<CountryCodePicker>(R.id.countryCodePicker).setAutoDetectedCountry(true)
        view.findViewById<CountryCodePicker>(R.id.countryCodePicker).a(view.findViewById<TextInputEditText>(R.id.phoneNumberEditText))
        view.findViewById<CountryCodePicker>(R.id.countryCodePicker).setHintExampleNumberEnabled(true)

        view.findViewById<CountryCodePicker>(R.id.countryCodePicker).setDefaultCountryUsingNameCode("US")
        view.findViewById<CountryCodePicker>(R.id.countryCodePicker).setDialogKeyboardAutoPopup(false)
        view.findViewById<CountryCodePicker>(R.id.countryCodePicker).d(true)

        view.findViewById<CountryCodePicker>(R.id.countryCodePicker).setSearchAllowed(true)

        // Limits the selectable countries to the codes read from countries.json.
        view.findViewById<CountryCodePicker>(R.id.countryCodePicker).setCustomMasterCountries(master_codes)



        view.findViewById<Button>(R.id.btnNext).setOnClickListener(AuthorizationFragmentClickListener(0, this))
        view.findViewById<TextView>(R.id.tvWhyDoWeNeedYourPhoneNumber).setOnClickListener(
            AuthorizationFragmentClickListener(1, this)
        )
    }
}
