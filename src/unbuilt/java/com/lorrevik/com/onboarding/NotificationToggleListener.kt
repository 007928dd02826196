/*
 * Writes every checked-state change of the switch it is attached to into the
 * "permission_notification" boolean preference.
 */
package com.lorrevik.com.onboarding

import android.widget.CompoundButton

import com.lorrevik.com.utilities.SharePrefUtil

object NotificationToggleListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
        SharePrefUtil.setBoolean("permission_notification", isChecked)
    }

}
