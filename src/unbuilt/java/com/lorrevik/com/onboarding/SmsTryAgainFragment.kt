/*
 * Shows the stored "phone_number" and lets the user return to the verification-code screen with a
 * "registration" flag set to true. View lookups go through a per-fragment cache that is cleared in
 * onDestroyView.
 */
package com.lorrevik.com.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController

import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil

import recorder.app.core.ViewIds
import recorder.app.core.ui.BaseFragment

class SmsTryAgainFragment : BaseFragment() {

    private var cachedViews: HashMap<Int, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_sms_try_again, container, false)
        return v
    }

    /**
     * onActivityCreated runs after onCreateView, so the view exists and the non-null lookup below
     * holds.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (getCachedView(ViewIds.tvPhoneNumber)!!
                as TextView).text = SharePrefUtil.getString("phone_number")

        (getCachedView(ViewIds.btnSendSmsAgain)
                as Button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(clicked: View?) {

                val args = bundleOf("registration" to true)

                // findNavController is called on the fragment explicitly because "this" inside the
                // anonymous listener refers to the listener.
                this@SmsTryAgainFragment.findNavController()
                        .navigate(R.id.action_smsTryAgainFragment_to_verificationCodeFragment, args)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun clearCachedViews() {
        cachedViews?.clear()
    }

    /**
     * Caches found views by id. A miss is looked up again on later calls, and with no root view
     * the method returns null without caching.
     */
    fun getCachedView(resourceId: Int): View? {
        var cache = cachedViews

        if (cache == null) {
            cache = HashMap()
            cachedViews = cache
        }
        var value = cache[resourceId]

        if (value == null) {
            val root = this.view ?: return null
            value = root.findViewById(resourceId)
            cache[resourceId] = value
        }
        return value
    }

}
