/*
 * Shows a floating call-assistant overlay that follows the phone's call state. onReceive passes a
 * chain of guards, maps the broadcast's state to 0 (idle), 1 (ringing) or 2 (off-hook), and
 * compares it with the state it saved in preferences last time. showOverlay builds the overlay 500
 * ms later on the main thread, and removeOverlay or an idle state takes it down. The window
 * manager, the single overlay view and the handler sit in the companion object, so every receiver
 * instance sees the same overlay.
 */
package com.lorrevik.com.utilities.call

import android.app.role.RoleManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.platform.PermissionUtil
import app.overlay.OverlayTouchListener
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.data.enums.SubscriptionType
import com.lorrevik.com.utilities.SharePrefUtil
import java.text.MessageFormat

class CallReceiver : BroadcastReceiver() {

    companion object {
        var overlayManager: WindowManager? = null
        private var overlayView: View? = null
        /**
         * Bound to the main looper, so posted overlay work runs on the UI thread whichever thread
         * posts it.
         */
        private val overlayHandler = Handler(Looper.getMainLooper())
    }

    /**
     * AnswerCall, CallLaC and MergeCall are the inbound steps 1, 2 and 3 of 3. MissingLac and
     * OutgoingCallStarted show text with no step number.
     */
    enum class CallStep {
        AnswerCall,
        CallLaC,
        MergeCall,
        MissingLac,
        OutgoingCallStarted,
    }

    /**
     * Reloaded from preferences on every broadcast, so the value carries over between instances.
     */
    var lastCallState: Int = 0
    var callState: String? = ""


    fun showOverlay(callStep: CallStep, context: Context) {
        // Runs after 500 ms on the main looper. Any attached overlay is removed
        // first, so only one is on screen.
        overlayHandler.postDelayed({
            // A new view is inflated on every call, so the previous one has to be detached first.
            if (overlayView != null && overlayView!!.isAttachedToWindow) {
                overlayManager?.removeView(overlayView)
            }
            overlayManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            LayoutInflater.from(context).also { overlayView = it.inflate(R.layout.overlay_call_assistant, null) }
            val view = overlayView ?: return@postDelayed
            val actionDescription = overlayView?.findViewById<TextView>(R.id.tvWidgetActionDescription)
            val imageRecordAction = overlayView?.findViewById<ImageView>(R.id.imWidgetRecordingAction)
            val close = overlayView?.findViewById<ImageView>(R.id.imWidgetClose)
            val llMain = overlayView?.findViewById<LinearLayout>(R.id.llRoot)

            val slideIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_right)
            llMain?.startAnimation(slideIn)
            when(callStep){
                CallStep.AnswerCall -> {
                    // MessageFormat fills the string's placeholders with the step and the total,
                    // here 1 and 3.
                    actionDescription?.text = MessageFormat.format(context.getString(R.string.answer_the_phone),1,3)
                    imageRecordAction?.setImageResource(R.drawable.ic_record)
                    imageRecordAction?.isEnabled = false

                    Leanplum.track("call_assistant_inbound_answer_the_phone")
                }
                CallStep.CallLaC -> {
                    actionDescription?.text = MessageFormat.format(context.getString(R.string.call_local_access_number),2,3)
                    imageRecordAction?.setImageResource(R.drawable.ic_record)
                    imageRecordAction?.isEnabled = true

                    // Only CallLaC and OutgoingCallStarted enable and pulse the record button. In
                    // the other steps it cannot be tapped.
                    imageRecordAction?.startAnimation(AnimationUtils.loadAnimation(imageRecordAction.context, R.anim.pulse))

                    Leanplum.track("call_assistant_inbound_add_lorrevik")
                }
                CallStep.MergeCall -> {
                    actionDescription?.text = MessageFormat.format(context.getString(R.string.dont_forget_to_merge_a_call),3,3)
                    imageRecordAction?.setImageResource(R.drawable.ic_record)
                    imageRecordAction?.isEnabled = false

                    Leanplum.track("call_assistant_inbound_merge_to_record")
                }
                CallStep.MissingLac -> {
                    actionDescription?.text = context.getString(R.string.missing_local_access_number)
                    imageRecordAction?.setImageResource(R.drawable.ic_record)
                    imageRecordAction?.isEnabled = false
                }
                CallStep.OutgoingCallStarted -> {
                    actionDescription?.text = context.getString(R.string.call_service_outgoing_call)

                    imageRecordAction?.setImageResource(R.drawable.ic_record)
                    imageRecordAction?.isEnabled = true
                    imageRecordAction?.startAnimation(AnimationUtils.loadAnimation(imageRecordAction.context, R.anim.pulse))

                    Leanplum.track("call_assistant_outbound_step_1")

                    }
            }


            // The tap posts MergeCall at once. If no access number is saved, MissingLac is posted
            // too; both run 500 ms later in that order, so MissingLac replaces MergeCall.
            imageRecordAction?.setOnClickListener {
                showOverlay(CallStep.MergeCall, context)
                val phoneNumber = SharePrefUtil.getString("access_number")
                if (phoneNumber.isNullOrEmpty()) {
                    showOverlay(CallStep.MissingLac, context)
                } else {
                    val callIntent = Intent(Intent.ACTION_CALL)
                    callIntent.data = Uri.parse("tel:$phoneNumber")
                    // Needed because the context passed here is not required to be an activity.
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(callIntent)
                }
            }

            // Both default to 0 when never saved, which puts the overlay at the left edge with no
            // offset.
            val intX = SharePrefUtil.getInt("call_service_overlay_x_position")
            val intY = SharePrefUtil.getInt("call_service_overlay_y_position")
            // TYPE_APPLICATION_OVERLAY is used from API 26 and TYPE_PHONE below it. The two flags
            // are separate bits, so adding them is the same as OR-ing them. Because the window is
            // not focusable, key input still goes to the app underneath.
            val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, /* width */
                WindowManager.LayoutParams.WRAP_CONTENT, /* height */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE, // ANDROID VERSION
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE + WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT
            )
            params.gravity = Gravity.LEFT
            params.x = intX
            params.y = intY
            overlayManager?.addView(view, params)

            close?.setOnClickListener {
                removeOverlay()
            }

            // Gets the same params object the view was added with.
            view.setOnTouchListener(OverlayTouchListener(params, view))
        }, 500)
    }



    /**
     * Detaches the shared overlay only if it is attached; the reference stays set, so a later call
     * does nothing.
     */
    fun removeOverlay() {
        if (overlayView != null && overlayView!!.isAttachedToWindow) {
            overlayManager?.removeView(overlayView)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let { mContext ->
            SharePrefUtil.initialize(mContext)
            // Guards run in order: service enabled, not a FREEMIUM subscription (which shows a
            // toast), phone-state permission, the call-screening role on API 29+, and overlay
            // permission. Leaving at any guard skips the state update at the end.
            if (SharePrefUtil.getBoolean("call_service_status")) {
                val subscriptionType = SharePrefUtil.getString("subscription_type")
                if (subscriptionType == SubscriptionType.FREEMIUM.value) {
                    Toast.makeText(mContext, mContext.getString(R.string.subscription_expired), Toast.LENGTH_SHORT).show()
                    return
                }
                if(!PermissionUtil.hasPhoneStatePermission(mContext)) return
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val roleManager = mContext.getSystemService(Context.ROLE_SERVICE) as RoleManager
                    if (!roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
                        return
                    }
                }
                if (!Settings.canDrawOverlays(mContext)) return
                try {
                    // A SecurityException ends handling. Any other exception is ignored and
                    // callState keeps its previous value.
                    callState = intent?.extras?.getString(TelephonyManager.EXTRA_STATE)
                } catch (e: SecurityException){
                    return
                }catch (e: Exception){ }
                // A missing or unknown state keeps the default 0 and is handled as idle.
                var state = 0
                when(callState){
                    TelephonyManager.EXTRA_STATE_IDLE -> {
                        state = 0
                    }
                    TelephonyManager.EXTRA_STATE_OFFHOOK ->{
                        state = 2
                    }
                    TelephonyManager.EXTRA_STATE_RINGING ->{
                        state = 1
                    }
                }

                lastCallState = SharePrefUtil.getInt("last_call_state")

                when (state){
                    0 -> {
                        // Cancels overlays that were posted but have not run yet, then removes the
                        // one on screen.
                        overlayHandler.removeCallbacksAndMessages(null)
                        if (overlayView != null && overlayView!!.isAttachedToWindow) {
                            overlayManager?.removeView(overlayView)
                        }
                    }
                    1->{
                        showOverlay(CallStep.AnswerCall, mContext)
                    }
                    2->{
                        // An incoming call goes RINGING (saved as 1), then OFFHOOK, so it shows
                        // CallLaC. An outgoing call reaches OFFHOOK from 0 and shows
                        // OutgoingCallStarted.
                        if (lastCallState != 1){
                            showOverlay(CallStep.OutgoingCallStarted, mContext)
                        }else if (lastCallState == 1){
                            showOverlay(CallStep.CallLaC, mContext)
                        }
                    }
                }
                // Saved so the next broadcast can tell an answered call from one the user dialled.
                SharePrefUtil.setInt("last_call_state",state)
            }
        }
    }
}
