/*
 * Base for fragments that guide the user with TapTargetView highlights. Subclasses fill the
 * numbered target fields and the targets list, and run them through targetSequence.
 * createTapTarget gives each highlight the same look. currentMode starts as IncomingStandard.
 */
package app.tutorial.interactive

import android.graphics.Typeface
import android.view.View
import app.paywall.BaseFragment
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.lorrevik.com.R
import com.lorrevik.com.main.MainActivity

abstract class BaseTapTutorialFragment : BaseFragment() {
    /**
     * Each lateinit field must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainActivity: MainActivity
    lateinit var firstTarget: TapTarget
    lateinit var secondTarget: TapTarget
    lateinit var thirdTarget: TapTarget
    lateinit var fourthTarget: TapTarget
    lateinit var fifthTarget: TapTarget
    lateinit var sixthTarget: TapTarget
    lateinit var seventhTarget: TapTarget
    lateinit var eighthTarget: TapTarget
    lateinit var ninthTarget: TapTarget
    lateinit var tenthTarget: TapTarget
    lateinit var targetSequence: TapTargetSequence

    var targets: MutableList<TapTarget> = mutableListOf()
    var currentMode: TutorialMode = TutorialMode.IncomingStandard

    /**
     * The highlight is not cancelable, so tapping outside it does not dismiss it. Colors are
     * passed as resource ids.
     */
    fun createTapTarget(view: View, title: String, description: String): TapTarget {
        val typeface = Typeface.SANS_SERIF
        val tapTarget = TapTarget.forView(view, title, description)
            .outerCircleColor(R.color.colorBlack)
            .outerCircleAlpha(0.6f)
            .titleTextSize(24)
            .titleTextColor(R.color.colorWhite)
            .textTypeface(typeface)
            .dimColor(R.color.colorBlack)
            .drawShadow(true)
            .cancelable(false)
            .tintTarget(false)
            .transparentTarget(false)
            .targetRadius(50)
            .targetCircleColor(R.color.colorLightGray)
            .descriptionTextSize(18)
        return tapTarget
    }

    /**
     * Empty hook that onDestroyView calls after the superclass has run, and subclasses may
     * override it.
     */
    override fun onViewDestroyed() {}

    override fun onDestroyView() {
        super.onDestroyView()
        onViewDestroyed()
    }

    /**
     * value does not follow declaration order. IncomingStandard has ordinal 0 but value 1, and
     * OutgoingStandard has ordinal 1 but value 0, so convert by value, not by ordinal.
     */
    enum class TutorialMode(val value: Int) {
        IncomingStandard(1),
        OutgoingStandard(0),
        IncomingCallAssistant(2),
        OutgoingCallAssistant(3);

        companion object
    }
}
