/*
 * Click handler for AuthorizationFragment, chosen by an action code. Action 0 builds the full
 * number with getPhoneNumber, then passes it with the picker's selected country name code to
 * f.a().a. When f.a().b accepts the result, it stores the number and a region code in
 * SharePrefUtil and moves to the verification-code screen with registration set to true. Action 1
 * opens the screen explaining why the phone number is needed.
 */
package com.lorrevik.com.onboarding

import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.hbb20.CountryCodePicker
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil
import a.i.d.a.e
import a.i.d.a.f

class AuthorizationFragmentClickListener(private val action: Int, val target: Any) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val fragment = target as AuthorizationFragment

                //checks if phone number is valid

                try {
                    val full_phone_number = AuthorizationFragment.getPhoneNumber(fragment)

                    val number = f.a().a(
                        full_phone_number,
                        fragment.requireView().findViewById<CountryCodePicker>(R.id.countryCodePicker).selectedCountryNameCode
                    )
                    val isValid: Boolean = f.a().b(number)
                    // A false result and a thrown e end in the same toast, so the user sees one
                    // message for either failure and stays on this screen.
                    if (isValid) {

                        //Save full phone number to SharedPref
                        SharePrefUtil.setString("phone_number", "+" + number.e + number.f)
                        val number_title_code = f.a().a(number.e)
                        SharePrefUtil.setString("phone_number_region_code", number_title_code)

                        // registration=true travels to the verification-code screen as its
                        // argument bundle.
                        val args = bundleOf("registration" to true)

                        fragment.navigate(R.id.action_authorizationFragment_to_verificationCodeFragment, args)

                    } else {
                        Toast.makeText(fragment.context, "Please insert valid phone number", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: e) {
                    Toast.makeText(fragment.context, "Please insert valid phone number", Toast.LENGTH_SHORT).show()
                }

            }
            1 -> {
                (target as AuthorizationFragment).findNavController()
                    .navigate(R.id.action_authorizationFragment_to_whyDoWeNeedYourPhoneNumberFragment, null, null)
            }
        }
    }
}
