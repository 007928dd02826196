/*
 * Collects a phone number during onboarding and checks it before moving on. The country picker is
 * limited to the codes listed in the bundled countries.json asset. On Next, the picker's dialing
 * code and the typed digits are joined and validated with libphonenumber. A valid number is stored
 * in shared preferences, together with its region code, as a plus sign followed by the country
 * code and national number, and the user goes to the verification-code screen with a registration
 * flag. Unparseable or invalid input only shows a toast. The picker has to be set up in
 * onViewCreated before the Next click reads both views.
 */
package com.lorrevik.com.ui.onboarding

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.os.bundleOf
import app.resources.ViewIds
import app.paywall.BaseFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.hbb20.CountryCodePicker
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.data.CountryModel
import com.lorrevik.com.utilities.SharePrefUtil
import java.io.IOException

class AuthorizationFragment : BaseFragment() {

    companion object {
        /**
         * Builds the raw string given to the parser: the dialing code with its plus, a space, then
         * the field text as typed, so "+1" and "415 555 0100" give "+1 415 555 0100". It calls
         * requireView, so it works only while the view exists.
         */
        fun AuthorizationFragment.getFullPhoneNumber(): String {
            val editTextPhoneNumber =
                requireView().findViewById<TextInputEditText>(ViewIds.phoneNumberEditText)
            val cpp =
                requireView().findViewById<CountryCodePicker>(ViewIds.countryCodePicker)
            val ctxCountryCode: String = cpp.selectedCountryCodeWithPlus
            val phoneNumber = editTextPhoneNumber.text
            return "$ctxCountryCode $phoneNumber"
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_authorization, container, false)
    }

    override fun onViewDestroyed() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The status bar style is applied again on every resume, and this screen passes true.
        applyStatusBarStyle(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Leanplum.advanceTo("screen_enter_phone_number")
        val context = context!!
        val jsonFile = "countries.json"
        var jsonString: String? = null
        // The whole asset is read in a single read into a buffer sized by available(), then
        // decoded as UTF-8.
        try {
            val inputStream = context.assets.open(jsonFile)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.use {
                it.read(buffer)
            }
            jsonString = String(buffer, Charsets.UTF_8)
            Log.i("JSONFROMRESOURCES", "$jsonFile -$jsonString")
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val countries: Array<CountryModel> =
            Gson().fromJson(jsonString, Array<CountryModel>::class.java)
        // Only each country's code is kept, and the codes are joined with commas. For example,
        // codes US, CA and GB become "US,CA,GB", which is the form later passed to
        // setCustomMasterCountries.
        val list = countries.asList()
        val countryListItems = mutableListOf<String>()
        list.map {
            countryListItems.add(it.code)
        }
        val separator = ","
        val listAsString = TextUtils.join(separator, countryListItems)
        requireView().findViewById<CountryCodePicker>(ViewIds.countryCodePicker)
            .y = false
        requireView().findViewById<CountryCodePicker>(ViewIds.countryCodePicker)
            .setSelectedCountry(requireView().findViewById<CountryCodePicker>(
                ViewIds.countryCodePicker
            ).r)
        requireView().findViewById<CountryCodePicker>(ViewIds.countryCodePicker)
            .setAutoDetectedCountry(true)
        requireView().findViewById<CountryCodePicker>(ViewIds.countryCodePicker)
            .setEditText_registeredCarrierNumber(
                requireView().findViewById<TextInputEditText>(ViewIds.phoneNumberEditText)
            )
        requireView().findViewById<CountryCodePicker>(ViewIds.countryCodePicker)
            .setHintExampleNumberEnabled(true);
        requireView().findViewById<CountryCodePicker>(ViewIds.countryCodePicker)
            .setDefaultCountryUsingNameCode("US");
        requireView().findViewById<CountryCodePicker>(ViewIds.countryCodePicker)
            .setDialogKeyboardAutoPopup(
                false
            )
        requireView().findViewById<CountryCodePicker>(ViewIds.countryCodePicker).h(true)
        requireView().findViewById<CountryCodePicker>(ViewIds.countryCodePicker)
            .setSearchAllowed(
                true
            )

        requireView().findViewById<CountryCodePicker>(ViewIds.countryCodePicker)
            .setCustomMasterCountries(listAsString)

        requireView().findViewById<ImageView>(ViewIds.imNext).setOnClickListener {
            try {
                val fullPhoneNumber: String = getFullPhoneNumber()
                val phoneNumberUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()
                // The selected country's name code is passed as the default region. Because the
                // string starts with "+", the dialing code inside the string decides the country.
                // A NumberParseException goes to the toast in the catch block.
                val phoneNumber: Phonenumber.PhoneNumber = phoneNumberUtil.parse(
                    fullPhoneNumber, requireView().findViewById<CountryCodePicker>(
                        ViewIds.countryCodePicker
                    ).selectedCountryNameCode
                )
                val valid: Boolean = PhoneNumberUtil.getInstance().isValidNumber(phoneNumber)
                if (valid) {
                    // The number is joined with no spaces: country code 1 and national number
                    // 4155550100 give "+14155550100".
                    val normalizedPhoneNumber = "+" + phoneNumber.countryCode + phoneNumber.nationalNumber
                    SharePrefUtil.setString("phone_number", normalizedPhoneNumber)
                    // getRegionCodeForCountryCode returns the main region for a calling code, so
                    // code 1 yields "US" whatever region the number belongs to.
                    val phoneNumberCountryCode =
                        PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(phoneNumber.countryCode)
                    SharePrefUtil.setString("phone_number_region_code", phoneNumberCountryCode)
                    val navArgs = bundleOf(
                        Pair(
                            "registration",
                            true
                        )
                    )
                    navigateTo(
                            R.id.action_authorizationFragment_to_verificationCodeFragment,
                            navArgs
                        )
                } else {
                    Toast.makeText(
                        context,
                        getString(R.string.insert_valid_phone_number),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: NumberParseException) {
                Toast.makeText(
                    context,
                    getString(R.string.insert_valid_phone_number), Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
