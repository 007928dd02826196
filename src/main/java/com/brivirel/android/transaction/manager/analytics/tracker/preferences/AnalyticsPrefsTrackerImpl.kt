/*
 * Maps a VALID verification result to an analytics subscription label and keeps it in shared
 * preferences together with the product id last chosen for tracking. init must run before
 * updateStatus, because the context and strategy are lateinit and the lazy preference handles read
 * the context on first access. updateStatus passes the stored product id and the result to the
 * strategy, stores the chosen verification's product id, and derives a label from the subscription
 * or in-app branch. With no chosen verification, the label comes from the previously stored label
 * instead. A non-null label overwrites the stored one, and results with any other status are
 * ignored.
 */
package com.brivirel.android.transaction.manager.analytics.tracker.preferences

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.Keep
import com.brivirel.android.verification.data.InAppVerification
import com.brivirel.android.verification.data.Period
import com.brivirel.android.verification.data.Status
import com.brivirel.android.verification.data.SubscriptionVerification
import com.brivirel.android.verification.data.VerificationResult
import app.tracking.prefs.CommonPreferences
import app.verification.VerificationHandler
import app.verification.select.VerificationStrategy
import timber.log.Timber

/**
 * Saves new user subscription status inside shared preferences.
 */
@Keep
public class AnalyticsPrefsTrackerImpl : VerificationHandler {

    private lateinit var context: Context

    private lateinit var verificationToTrackSelector: VerificationStrategy

    /**
     * Preference handle for the product id last chosen for tracking, created on first use and
     * defaulting to an empty string.
     */
    private val preferenceProductId by lazy {
        CommonPreferences.getInstance(context).config.getString("k1", "")
    }

    /**
     * Preference handle for the current status label, which defaults to "Free" when nothing is
     * stored yet.
     */
    private val preferenceStatus by lazy {
        CommonPreferences.getInstance(context).config.getString("k3", "Free")
    }

    /**
     * Must be called before updateStatus, or reading the lateinit fields throws.
     */
    override fun init(context: Context, verificationToTrackSelector: VerificationStrategy) {
        this.context = context
        this.verificationToTrackSelector = verificationToTrackSelector
    }

    @SuppressLint("BinaryOperationInTimber")
    override fun updateStatus(verificationResult: VerificationResult) {
        // Only VALID results change anything; every other status leaves both preferences
        // untouched.
        if (verificationResult.status == Status.VALID) {
            val latestProductId = preferenceProductId.get()
            // The strategy sees the previously tracked id as well as the new result; a null return
            // means no verification was chosen.
            val latestVerification = verificationToTrackSelector.select(latestProductId, verificationResult)

            val newStatus = if (latestVerification != null) {
                // The product id is saved even when the type branch below yields null and the
                // status label is left unchanged.
                preferenceProductId.set(latestVerification.productId)
                when (latestVerification) {
                    is SubscriptionVerification -> updateSubscriptionStatus(latestVerification)
                    is InAppVerification -> updateInAppStatus(latestVerification)
                    else -> null
                }
            } else {
                // With no chosen verification, the new label is derived only from the stored one.
                updateStatusWithoutVerification()
            }

            if (newStatus != null) {
                Timber.tag("TransactionManager")
                    .d(
                        "AnalyticsPrefsTrackerImpl: save new status: $newStatus, " +
                        "previous: ${preferenceStatus.get()} " +
                        "for verification: ${latestVerification ?: Unit}"
                    )

                preferenceStatus.set(newStatus)
            } else {
                Timber.tag("TransactionManager")
                    .d(
                        "AnalyticsPrefsTrackerImpl: no need to save new subscription status " +
                        "previous: ${preferenceStatus.get()} " +
                        "for verification: ${latestVerification ?: Unit}"
                    )
            }
        }
    }

    /**
     * A previous "Free" or "Unknown" stays "Free"; any other label goes through
     * handleExpiredState, so "Paid Monthly" becomes "Canceled Paid".
     */
    private fun updateStatusWithoutVerification(): String {
        return when (preferenceStatus.get()) {
            "Free",
            "Unknown" -> {
                "Free"
            }
            else -> {
                handleExpiredState()
            }
        }
    }

    private fun updateSubscriptionStatus(verification: SubscriptionVerification): String {
        // CANNOT_VERIFY counts as active, so a purchase that could not be checked still gets a
        // paid or trial label.
        return if (verification.isActive || verification.validationStatus == Status.CANNOT_VERIFY) {
            updateActiveSubscriptionStatus(verification)
        } else {
            updateExpiredPurchase()
        }
    }

    private fun updateInAppStatus(verification: InAppVerification): String {
        return if (verification.isActive || verification.validationStatus == Status.CANNOT_VERIFY) {
            "Paid In App"
        } else {
            updateExpiredPurchase()
        }
    }

    private fun updateActiveSubscriptionStatus(verification: SubscriptionVerification): String {
        // A trial flag takes priority over the billing period; a null data or null flag falls
        // through to the period.
        if (verification.data?.isTrial == true) {
            return "Trial"
        } else {
            // A missing product or period yields plain "Paid"; the when has no else branch, so it
            // has to cover every Period value.
            verification.product?.period?.let {
                return when (it) {
                    Period.Week -> "Paid Weekly"
                    Period.Month -> "Paid Monthly"
                    Period.MonthX3 -> "Paid Quarterly"
                    Period.MonthX6 -> "Paid Semi Annually"
                    Period.Year -> "Paid Annually"
                }
            } ?: return "Paid"
        }
    }

    /**
     * Unlike updateStatusWithoutVerification, a previous "Free" or "Unknown" turns into "Canceled"
     * here rather than staying "Free".
     */
    private fun updateExpiredPurchase(): String {
        return when (preferenceStatus.get()) {
            "Free",
            "Unknown" -> {
                "Canceled"
            }
            else -> {
                handleExpiredState()
            }
        }
    }

    private fun handleExpiredState(): String {
        return when {
            // "Trial" becomes "Canceled Trial", a label that is already canceled is kept as is,
            // and anything else, such as "Paid In App", becomes "Canceled Paid".
            preferenceStatus.get() == "Trial" -> "Canceled Trial"
            preferenceStatus.get() == "Canceled Trial" ||
            preferenceStatus.get() == "Canceled Paid" ||
            preferenceStatus.get() == "Canceled" -> preferenceStatus.get()
            else -> "Canceled Paid"
        }
    }
}
