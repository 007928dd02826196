/*
 * Shows the tutorial screen. onCreateView inflates the layout, and onActivityCreated, which runs
 * after it, marks the tutorial as seen, reports the screen to Leanplum, sets which panels are
 * visible, attaches click listeners and starts two endless pulse animations. All views are fetched
 * through findCachedView, whose map lives only as long as the fragment's view; both teardown hooks
 * empty it so a recreated view never gets stale references.
 */
package com.lorrevik.com.ui.tutorial

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.ViewIds
import app.paywall.BaseFragment
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil
import unnamed.TutorialClickListener

class HowToUseFragment : BaseFragment() {
    /**
     * Created lazily on first lookup; keys are view ids.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: hashMapOf<Int, View?>().also { viewCache = it }
        return cache[id] ?: run {
            // Before the view exists this returns null and caches nothing. A null lookup is stored
            // but still counts as a miss, so findViewById is tried again next time.
            val root = view ?: return null
            root.findViewById<View?>(id).also { cache[id] = it }
        }
    }

    override fun onViewDestroyed() {
        viewCache?.clear()
    }

    /**
     * Cleared after the view is torn down so the next view's lookups start fresh.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }
    /**
     * Animates scale from its current value to 1.2 over 500 ms, then reverses, forever: 1.0 → 1.2
     * → 1.0 and so on.
     */
    fun pulseView(view: View) {
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.2f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.2f)
        ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).apply {
            duration = 500
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            start()
        }
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Set before anything else in this method, so the flag is stored even if a later cast
        // throws.
        SharePrefUtil.setBoolean("user_saw_tutorial", true)

        Leanplum.advanceTo("screen_tutorial")

        (findCachedView(ViewIds.clPhoneScreen) as ConstraintLayout?)?.visibility = View.VISIBLE
        findCachedView(ViewIds.vBottomDistance)?.visibility = View.GONE
        (findCachedView(ViewIds.imClose) as ImageView?)?.visibility = View.VISIBLE
        (findCachedView(ViewIds.llMain) as LinearLayout?)?.visibility = View.VISIBLE

        (findCachedView(ViewIds.llrecordIncomingCalls) as LinearLayout).setOnClickListener(
            TutorialClickListener(0, this)
        )
        (findCachedView(ViewIds.llrecordOutgoingCalls) as LinearLayout).setOnClickListener(
            TutorialClickListener(1, this)
        )
        (findCachedView(ViewIds.imClose) as ImageView).setOnClickListener(
            TutorialClickListener(2, this)
        )
        val outgoingView = findCachedView(ViewIds.imOutgoingCalls) as ImageView
        pulseView(outgoingView)
        val incomingView = findCachedView(ViewIds.imIncomingCalls) as ImageView
        pulseView(incomingView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.tutorial_phone_screen, container, false)
}
