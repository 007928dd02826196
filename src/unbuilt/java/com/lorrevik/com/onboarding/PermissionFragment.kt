/*
 * Lets the user turn on notifications and grant contacts access during onboarding before
 * continuing home. The switch writes its state to preferences through NotificationToggleListener,
 * and the checkbox triggers the contacts request. PermissionClickListener drives the continue flow
 * and reads and writes contactsRequested and notificationDialogShown here. onStart resyncs both
 * controls from the stored preference and the actual permission state.
 */
package com.lorrevik.com.onboarding

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.switchmaterial.SwitchMaterial
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil

import recorder.app.core.ViewIds
import recorder.app.core.ui.BaseFragment

class PermissionFragment : BaseFragment() {

    /**
     * Becomes true once any contacts permission result arrives, granted or not; the click listener
     * then stops requesting again.
     */
    var contactsRequested = false

    /**
     * Set by the click listener, so the notification dialog appears at most once per fragment
     * instance.
     */
    var notificationDialogShown = false

    /**
     * Request code shared by both request sites and matched in onRequestPermissionsResult.
     */
    val contactsRequestCode = 9

    private var cachedViews: HashMap<Int, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_permission, container, false)
        return v
    }

    /**
     * Runs after onViewCreated, so changing isChecked here fires the listeners. The switch writes
     * back the value it just read, and checking the box only requests when the permission is
     * missing, which it cannot be here.
     */
    override fun onStart() {
        super.onStart()
        (getCachedView(ViewIds.swAllowNotifications)!!
                as SwitchMaterial).isChecked = SharePrefUtil.getBoolean("permission_notification")

        (getCachedView(ViewIds.cbAllowContacts)!!
                as MaterialCheckBox).isChecked = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Leanplum.track("screen_set_permissions")
        (getCachedView(ViewIds.swAllowNotifications)
                as SwitchMaterial).setOnCheckedChangeListener(NotificationToggleListener)
        (getCachedView(ViewIds.cbAllowContacts)
                as MaterialCheckBox).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, checked: Boolean) {
                // Only a check made while READ_CONTACTS is missing starts a request; unchecking
                // revokes nothing.
                if (checked)
                    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
                        requestPermissions(
                            arrayOf(
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CONTACTS
                            )
                            , contactsRequestCode
                        )
            }
        })
        (getCachedView(ViewIds.btnPermissionRequestContinue)
                as Button).setOnClickListener(PermissionClickListener(
            PermissionClickListener.CONTINUE_SELECTED,
            this
        ))

        (getCachedView(ViewIds.tvHowDoWeUseContacts)
                as TextView).setOnClickListener(PermissionClickListener(
            PermissionClickListener.HOW_CONTACT,
            this
        ))
    }

    /**
     * Only the first result, READ_CONTACTS, decides the checkbox, and an empty array such as a
     * cancelled request unchecks it. Setting it to true cannot request again, because the
     * permission is then granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == contactsRequestCode) {
            contactsRequested = true
            (getCachedView(ViewIds.cbAllowContacts) as MaterialCheckBox?)?.let {
                it.isChecked = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            }
        }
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
