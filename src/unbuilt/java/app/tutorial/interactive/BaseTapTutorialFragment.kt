package app.tutorial.interactive

import android.graphics.Typeface
import android.view.View
import app.paywall.BaseFragment
import com.lorrevik.com.R
import com.lorrevik.com.main.MainActivity

/**
 * The lateinit targets throw if they are read before a subclass assigns them.
 */
abstract class BaseTapTutorialFragment : BaseFragment() {
    lateinit var mainActivity: MainActivity
    lateinit var firstTarget: b.i.a.c
    lateinit var secondTarget: b.i.a.c
    lateinit var thirdTarget: b.i.a.c
    lateinit var fourthTarget: b.i.a.c
    lateinit var fifthTarget: b.i.a.c
    lateinit var sixthTarget: b.i.a.c
    lateinit var seventhTarget: b.i.a.c
    lateinit var eighthTarget: b.i.a.c
    lateinit var ninthTarget: b.i.a.c
    lateinit var tenthTarget: b.i.a.c
    lateinit var targetSequence: b.i.a.d

    var targets: MutableList<b.i.a.c> = mutableListOf()
    var currentMode: TutorialMode = TutorialMode.IncomingStandard

    /**
     * Every target gets the same styling. Only the view, title and description differ.
     */
    fun createTapTarget(view: View, title: String, description: String): b.i.a.c {
        val tapTarget = b.i.a.g(view, title, description).apply {
            i = R.color.colorBlack
            c = 0.6f
            u = 24
            l = R.color.colorWhite
            val typeface = Typeface.SANS_SERIF
            if (typeface == null) {
                throw IllegalArgumentException("Cannot use a null typeface")
            }
            g = typeface
            h = typeface
            k = R.color.colorBlack
            w = true
            x = false
            y = false
            z = false
            d = 50
            j = R.color.colorLightGray
            u = 24
            v = 18
        }
        return tapTarget
    }

    override fun onViewDestroyed() {}

    /**
     * The hook runs after the superclass has handled view destruction.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onViewDestroyed()
    }

    /**
     * Declaration order differs from value: IncomingStandard is 1 and OutgoingStandard is 0. Store
     * or compare value, not ordinal.
     */
    enum class TutorialMode(val value: Int) {
        IncomingStandard(1),
        OutgoingStandard(0),
        IncomingCallAssistant(2),
        OutgoingCallAssistant(3);

        companion object
    }
}
