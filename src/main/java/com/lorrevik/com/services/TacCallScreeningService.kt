package com.lorrevik.com.services

import android.telecom.Call
import android.telecom.CallScreeningService

class TacCallScreeningService : CallScreeningService() {

    /**
     * Returning without respondToCall leaves every call unscreened by this service.
     */
    override fun onScreenCall(callDetails: Call.Details) {
        // No screening response is given
    }
}
