/*
 * Runs a step-by-step guided tour over a mock phone layout, in one of four call scenarios chosen
 * by a navigation argument. onActivityCreated reads the argument into currentMode, builds
 * TapTarget highlights for the views that scenario uses, puts them in order in the inherited
 * targets list and starts a TapTargetSequence drawn on the hosting MainActivity. As the user
 * completes each highlight, the sequence listener calls updateViewsForTarget, which shows and
 * hides layout sections for the step that follows. Completing seventhTarget, which every scenario
 * places last, or tapping the status-bar back icon navigates up and ends the tour.
 */
package com.lorrevik.com.ui.tutorial

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import app.resources.ViewIds
import app.tutorial.interactive.BaseTapTutorialFragment
import app.tutorial.interactive.BaseTapTutorialFragment.TutorialMode
import app.tutorial.interactive.InteractiveTutorialArgs
import app.tutorial.interactive.TutorialStepRunnable
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.lorrevik.com.R
import com.lorrevik.com.main.MainActivity
import java.text.MessageFormat
import java.util.concurrent.Executors

/**
 * The numbered target fields (firstTarget through tenthTarget), targets, currentMode,
 * targetSequence and mainActivity come from BaseTapTutorialFragment. A field's number is only a
 * slot; the step shown to the user comes from the label given in onActivityCreated and the field's
 * position in targets.
 */
class InteractiveTutorialFragment: BaseTapTutorialFragment() {

    /**
     * Arguments are read lazily from the fragment's arguments Bundle on first access, which
     * happens in onActivityCreated; FragmentArgumentsProvider throws if that Bundle is null.
     */
    private val navArgs: InteractiveTutorialArgs by NavArgsLazy(
        InteractiveTutorialArgs::class,
        FragmentArgumentsProvider(
            this
        )
    )

    private var targetSequenceListener = object : TapTargetSequence.Listener {
        override fun onSequenceFinish() {

        }

        // The sequence reports the target the user has just finished, so the views change for the
        // step after it; steps reported with take false leave the layout unchanged.
        override fun onSequenceStep(target: TapTarget?, take: Boolean) {
           if(take) updateViewsForTarget(target)
        }

        override fun onSequenceCanceled(lastTarget: TapTarget?) {

        }

    }

    /**
     * Matches the finished target by reference against the fields filled in onActivityCreated,
     * inside the branch for currentMode; a target with no branch in the current mode, such as
     * sixthTarget, changes nothing. In IncomingStandard, for example, the dialer shows first;
     * finishing step 2 swaps it for the phone screen, step 3 for the home screen, step 4 opens the
     * record dialog, step 5 returns to the dialer with merge in place of add, and step 7 leaves.
     */
    private fun updateViewsForTarget(target: TapTarget?){

        when(currentMode){
            TutorialMode.IncomingStandard -> {
                if(target == secondTarget){
                    view?.findViewById<View>(ViewIds.llDialer)?.visibility = View.GONE
                    view?.findViewById<View>(ViewIds.clPhoneScreen)?.visibility = View.VISIBLE

                } else if(target == thirdTarget){
                    //goto home screen
                    view?.findViewById<View>(ViewIds.clPhoneScreen)?.visibility = View.GONE
                    view?.findViewById<View>(ViewIds.clHomeScreen)?.visibility = View.VISIBLE

                } else if (target == fourthTarget){
                    //show recording control
                    view?.findViewById<ConstraintLayout>(ViewIds.clHomeScreenBottomMenu)?.visibility = View.INVISIBLE
                    // The bottom menu is set INVISIBLE rather than GONE, so it keeps its space in
                    // the layout while the record dialog is shown.
                    view?.findViewById<RelativeLayout>(ViewIds.rlRecordDialog)?.visibility = View.VISIBLE

                }else if (target == fifthTarget){
                    //exit home screen
                    view?.findViewById<View>(ViewIds.clHomeScreen)?.visibility = View.GONE
                    view?.findViewById<View>(ViewIds.llDialer)?.visibility = View.VISIBLE

                    //swap add for merge
                    view?.findViewById<ImageView>(ViewIds.imAdd)?.visibility = View.INVISIBLE
                    view?.findViewById<TextView>(ViewIds.tvAddDescription)?.visibility = View.GONE

                    // Add is hidden with INVISIBLE, which keeps its slot, and merge is shown, so
                    // sixthTarget, built on imMerge, highlights a visible button next.
                    view?.findViewById<ImageView>(ViewIds.imMerge)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(ViewIds.tvMergeDescription)?.visibility = View.VISIBLE

                }else if (target == seventhTarget){
                    // seventhTarget is last in every targets order built in onActivityCreated, so
                    // finishing it pops this fragment off the navigation back stack.
                    findNavController().navigateUp()

                }

            }
            TutorialMode.OutgoingStandard ->{

                // OutgoingStandard starts on the phone screen and never sets secondTarget, so its
                // first check is thirdTarget, which is labelled step 1 in this mode.
                if(target == thirdTarget){
                    //goto home screen
                    view?.findViewById<View>(ViewIds.clPhoneScreen)?.visibility = View.GONE
                    view?.findViewById<View>(ViewIds.clHomeScreen)?.visibility = View.VISIBLE

                } else if (target == fourthTarget){
                    //show recording control
                    view?.findViewById<ConstraintLayout>(ViewIds.clHomeScreenBottomMenu)?.visibility = View.INVISIBLE
                    view?.findViewById<RelativeLayout>(ViewIds.rlRecordDialog)?.visibility = View.VISIBLE

                } else if (target == fifthTarget){
                    //launch dialer
                    view?.findViewById<View>(ViewIds.clHomeScreen)?.visibility = View.GONE
                    view?.findViewById<View>(ViewIds.llDialer)?.visibility = View.VISIBLE

                }else if (target == eighthTarget){
                    //switch to the dialer keypad
                    view?.findViewById<View>(ViewIds.llDialer)?.visibility = View.GONE
                    view?.findViewById<View>(ViewIds.clDialerKeypad)?.visibility = View.VISIBLE
                    // Once the keypad is shown, a TutorialStepRunnable holding this fragment runs
                    // on a newly created single-thread executor, off the main thread.
                    Executors.newSingleThreadExecutor().execute(TutorialStepRunnable(this))

                }else if (target == ninthTarget){

                    // ninthTarget is step 5 here; after it the keypad closes and the dialer
                    // returns with merge in place of add, ready for sixthTarget as step 6.
                    view?.findViewById<View>(ViewIds.clDialerKeypad)?.visibility = View.GONE
                    view?.findViewById<View>(ViewIds.llDialer)?.visibility = View.VISIBLE

                    //swap add for merge
                    view?.findViewById<ImageView>(ViewIds.imAdd)?.visibility = View.INVISIBLE
                    view?.findViewById<TextView>(ViewIds.tvAddDescription)?.visibility = View.GONE

                    view?.findViewById<ImageView>(ViewIds.imMerge)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(ViewIds.tvMergeDescription)?.visibility = View.VISIBLE

                }else if (target == seventhTarget){
                    //tutorial has come to an end
                    findNavController().navigateUp()

                }

            }
            TutorialMode.IncomingCallAssistant ->{
                // In this mode the overlay description text is reformatted as steps pass: the
                // format arguments are 1 and 3 in onActivityCreated, 2 and 3 after firstTarget,
                // and 3 and 3 after tenthTarget, filling placeholders {0} and {1} of each string.
                // The isAdded and context null checks keep getString from running while the
                // fragment is detached.
                if(target == firstTarget){
                    //answer this call in assistant mode
                    if(isAdded){
                        context?.let {
                            //update tutorial text for the assistant answer mode
                            view?.findViewById<TextView>(ViewIds.tvWidgetActionDescription)?.text = MessageFormat.format(
                                it.getString(R.string.call_local_access_number),
                                2, 3)
                        }
                    }
                } else if (target == tenthTarget){
                    //update tutorial text and swap add for merge
                    if(isAdded){
                        context?.let {
                            //update tutorial text for merge
                            view?.findViewById<TextView>(ViewIds.tvWidgetActionDescription)?.text = MessageFormat.format(
                                it.getString(R.string.dont_forget_to_merge_a_call),
                                3, 3)
                        }
                    }
                    // These visibility changes sit outside the isAdded check and run even when the
                    // text update is skipped; once the view is destroyed, view is null and the
                    // safe calls do nothing.
                    view?.findViewById<ImageView>(ViewIds.imAdd)?.visibility = View.INVISIBLE
                    view?.findViewById<TextView>(ViewIds.tvAddDescription)?.visibility = View.GONE

                    view?.findViewById<ImageView>(ViewIds.imMerge)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(ViewIds.tvMergeDescription)?.visibility = View.VISIBLE


                }else if (target == seventhTarget){
                    //tutorial over
                    findNavController().navigateUp()

                }

            }
            TutorialMode.OutgoingCallAssistant -> {
                // ninthTarget is step 1 in OutgoingCallAssistant, which starts on the keypad;
                // finishing it shows the dialer under the assistant overlay with merge in place of
                // add.
                if (target == ninthTarget) {
                    //hide keypad, show assistant overlay

                    view?.findViewById<View>(ViewIds.clHomeScreen)?.visibility = View.GONE
                    view?.findViewById<View>(ViewIds.llDialer)?.visibility = View.VISIBLE
                    view?.findViewById<View>(ViewIds.clDialerKeypad)?.visibility = View.GONE
                    view?.findViewById<View>(ViewIds.rlCallAssistantOverlay)?.visibility = View.VISIBLE

                    view?.findViewById<ImageView>(ViewIds.imAdd)?.visibility = View.INVISIBLE
                    view?.findViewById<TextView>(ViewIds.tvAddDescription)?.visibility = View.GONE

                    view?.findViewById<ImageView>(ViewIds.imMerge)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(ViewIds.tvMergeDescription)?.visibility = View.VISIBLE
                } else if (target == seventhTarget) {
                    findNavController().navigateUp()
                }
            }
    }


}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the fragment is hosted by any other activity. mainActivity is
        // the activity the tap target sequence draws on.
        mainActivity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_interactive_tutorial, container, false)
    }

    /**
     * All setup runs here, after the view exists, because targets are built from views found in it
     * and the sequence draws on the activity stored in onAttach.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view?.let {

            val tutorialType = navArgs.tutType

            // Any tutType value that matches none of the four modes falls back to
            // IncomingStandard.
            val tutMode: TutorialMode = when (tutorialType) {
                TutorialMode.IncomingStandard.value -> TutorialMode.IncomingStandard
                TutorialMode.OutgoingStandard.value -> TutorialMode.OutgoingStandard
                TutorialMode.IncomingCallAssistant.value -> TutorialMode.IncomingCallAssistant
                TutorialMode.OutgoingCallAssistant.value -> TutorialMode.OutgoingCallAssistant
                else -> TutorialMode.IncomingStandard
            }
            // Stored so updateViewsForTarget, which runs later from the sequence listener, knows
            // which branch applies.
            currentMode = tutMode

            when(tutMode){
                TutorialMode.IncomingCallAssistant -> {
                    val imButton = it.findViewById<ImageView>(ViewIds.imAnswerCall)
                    // Each target is labelled by formatting R.string.step with the visible step
                    // number passed as a string, plus a description string.
                    firstTarget = createTapTarget(imButton, getString(R.string.step, "1"),
                        getString(R.string.tutorial_incoming_step_1)
                    )


                    val imButton2 = it.findViewById<ImageView>(ViewIds.imWidgetRecordingAction)
                    tenthTarget = createTapTarget(imButton2, getString(R.string.step, "2"),
                        getString(R.string.tutorial_outgoing_step_3)
                    )



                    val imButton3 = it.findViewById<ImageView>(ViewIds.imMerge)
                    // In both assistant modes tenthTarget, sixthTarget and seventhTarget are steps
                    // 2, 3 and 4 on the same views, so updateViewsForTarget can match those fields
                    // the same way in either mode.
                    sixthTarget = createTapTarget(imButton3, getString(R.string.step, "3"),
                        getString(R.string.tutorial_incoming_step_6)
                    )


                    val imButton4 = it.findViewById<TextView>(ViewIds.tvDialerPhoneNumber)
                    seventhTarget = createTapTarget(imButton4, getString(R.string.step, "4"),
                        getString(R.string.tutorial_outgoing_step_7)
                    )
                }
                TutorialMode.OutgoingCallAssistant -> {
                    val imButton = it.findViewById<ImageView>(ViewIds.imDialerKeypadCall)
                    ninthTarget = createTapTarget(imButton, getString(R.string.step, "1"),
                        getString(R.string.tutorial_outgoing_step_5)
                    )


                    val imButton2 = it.findViewById<ImageView>(ViewIds.imWidgetRecordingAction)
                    tenthTarget = createTapTarget(imButton2, getString(R.string.step, "2"),
                        getString(R.string.tutorial_outgoing_step_3)
                    )


                    val imButton3 = it.findViewById<ImageView>(ViewIds.imMerge)
                    sixthTarget = createTapTarget(imButton3, getString(R.string.step, "3"),
                        getString(R.string.tutorial_outgoing_step_6)
                    )


                    val imButton4 = it.findViewById<TextView>(ViewIds.tvDialerPhoneNumber)
                    seventhTarget = createTapTarget(imButton4, getString(R.string.step, "4"),
                        getString(R.string.tutorial_outgoing_step_7)
                    )

                }
                TutorialMode.IncomingStandard -> {

                    val imButton = it.findViewById<ImageView>(ViewIds.imAnswerCall)
                    firstTarget = createTapTarget(imButton, getString(R.string.step, "1"),
                        getString(R.string.tutorial_incoming_step_1)
                    )

                    // the user accesses the home screen
                    val imButton2 = it.findViewById<ImageView>(ViewIds.imStatusHome)
                    secondTarget = createTapTarget(imButton2, getString(R.string.step, "2"),
                        getString(R.string.tutorial_incoming_step_2)
                    )

                    val imButton3 = it.findViewById<ImageView>(ViewIds.imIcon3)
                    thirdTarget = createTapTarget(imButton3, getString(R.string.step, "3"),
                        getString(R.string.tutorial_incoming_step_3)
                    )

                    // the user presses record
                    val imButton4 = it.findViewById<ImageView>(ViewIds.imTutorialRecord)

                    fourthTarget = createTapTarget(imButton4, getString(R.string.step, "4"),
                        getString(R.string.tutorial_incoming_step_4)
                    )
                    // the user enters dialer mode
                    val imButton5 = it.findViewById<ImageView>(ViewIds.imCall)
                    fifthTarget = createTapTarget(imButton5, getString(R.string.step, "5"),
                        getString(R.string.tutorial_incoming_step_5)
                    )

                    // the user merges
                    val imButton6 = it.findViewById<ImageView>(ViewIds.imMerge)
                    sixthTarget = createTapTarget(imButton6, getString(R.string.step, "6"),
                        getString(R.string.tutorial_incoming_step_6)
                    )
                    val imButton7 = it.findViewById<TextView>(ViewIds.tvDialerPhoneNumber)
                    seventhTarget = createTapTarget(imButton7, getString(R.string.step, "7"),
                        getString(R.string.tutorial_incoming_step_7)
                    )

                }

                TutorialMode.OutgoingStandard -> {

                    val imButton3 = it.findViewById<ImageView>(ViewIds.imIcon3)
                    // thirdTarget is labelled step 1 here because OutgoingStandard has no answer
                    // or home-button step; the label text does not depend on the field name.
                    thirdTarget = createTapTarget(imButton3, getString(R.string.step, "1"),
                        getString(R.string.tutorial_outgoing_step_1)
                    )

                    // the user presses record
                    val imButton4 = it.findViewById<ImageView>(ViewIds.imTutorialRecord)
                    fourthTarget = createTapTarget(imButton4, getString(R.string.step, "2"),
                        getString(R.string.tutorial_outgoing_step_2)
                    )

                    // the user enters the dialer
                    val imButton5 = it.findViewById<ImageView>(ViewIds.imCall)
                    fifthTarget = createTapTarget(imButton5, getString(R.string.step, "3"),
                        getString(R.string.tutorial_outgoing_step_3)
                    )

                    // the user presses add
                    val imButton6 = it.findViewById<ImageView>(ViewIds.imAdd)
                    // eighthTarget is built only in this mode, which is why only the
                    // OutgoingStandard branch of updateViewsForTarget checks for it.
                    eighthTarget = createTapTarget(imButton6, getString(R.string.step, "4"),
                        getString(R.string.tutorial_outgoing_step_4)
                    )

                    val imButton9 = it.findViewById<ImageView>(ViewIds.imDialerKeypadCall)
                    ninthTarget = createTapTarget(imButton9, getString(R.string.step, "5"),
                        getString(R.string.tutorial_outgoing_step_5)
                    )


                    // the user merges
                    val imButton7 = it.findViewById<ImageView>(ViewIds.imMerge)
                    sixthTarget = createTapTarget(imButton7, getString(R.string.step, "6"),
                        getString(R.string.tutorial_outgoing_step_6)
                    )

                    val imButton8 = it.findViewById<TextView>(ViewIds.tvDialerPhoneNumber)
                    seventhTarget = createTapTarget(imButton8, getString(R.string.step, "7"),
                        getString(R.string.tutorial_outgoing_step_7)
                    )
                }
            }

            // add targets to list
            targets.clear()
            // The order added here is the order the sequence shows targets and must agree with the
            // step labels given above; targets is cleared first so a second run of this method
            // does not append duplicates.
            when(tutMode){
                TutorialMode.IncomingStandard -> {
                    targets.add(firstTarget)
                    targets.add(secondTarget)
                    targets.add(thirdTarget)
                    targets.add(fourthTarget)
                    targets.add(fifthTarget)
                    targets.add(sixthTarget)
                    targets.add(seventhTarget)
                }
                TutorialMode.OutgoingStandard -> {
                    // Adding slots 3, 4, 5, 8, 9, 6, 7 in this order matches the labels 1 to 7
                    // assigned above.
                    targets.add(thirdTarget)
                    targets.add(fourthTarget)
                    targets.add(fifthTarget)
                    targets.add(eighthTarget)
                    targets.add(ninthTarget)
                    targets.add(sixthTarget)
                    targets.add(seventhTarget)
                }
                TutorialMode.IncomingCallAssistant -> {
                    targets.add(firstTarget)
                    targets.add(tenthTarget)
                    targets.add(sixthTarget)
                    targets.add(seventhTarget)
                }
                TutorialMode.OutgoingCallAssistant -> {
                    targets.add(ninthTarget)
                    targets.add(tenthTarget)
                    targets.add(sixthTarget)
                    targets.add(seventhTarget)
                }
            }

            //Display the TapTarget sequence
            val tutorialStarter = TapTargetSequence(mainActivity)
                .targets(targets)
                .listener(targetSequenceListener)

            // Kept in the inherited targetSequence property; start shows the first target right
            // away.
            targetSequence = tutorialStarter
            tutorialStarter.start()
        }

        // The start-recording text is hidden in every mode before the mode-specific starting
        // screen is set.
        view?.findViewById<TextView>(ViewIds.tvStartRecording)?.visibility = View.INVISIBLE

        // Sets the screen each mode shows before its first step is finished; IncomingStandard
        // starts on the dialer, while OutgoingStandard starts on the phone screen.
        when(currentMode){
            TutorialMode.IncomingStandard -> {
                // launch dialer
                view?.findViewById<View>(ViewIds.llDialer)?.visibility = View.VISIBLE
                view?.findViewById<View>(ViewIds.clPhoneScreen)?.visibility = View.GONE

            }
            TutorialMode.OutgoingStandard ->{
                view?.findViewById<View>(ViewIds.llDialer)?.visibility = View.GONE
                view?.findViewById<View>(ViewIds.clPhoneScreen)?.visibility = View.VISIBLE
            }
            TutorialMode.IncomingCallAssistant -> {
                // launch dialer
                view?.findViewById<View>(ViewIds.llDialer)?.visibility = View.VISIBLE
                view?.findViewById<View>(ViewIds.clPhoneScreen)?.visibility = View.GONE
                // IncomingCallAssistant shows the assistant overlay from the start, whereas
                // OutgoingCallAssistant shows it only after its first step.
                view?.findViewById<View>(ViewIds.rlCallAssistantOverlay)?.visibility = View.VISIBLE

                context?.let {

                    view?.findViewById<TextView>(ViewIds.tvWidgetActionDescription)?.text = MessageFormat.format(
                        it.getString(R.string.answer_the_phone),
                        1, 3)
                }

            }
            TutorialMode.OutgoingCallAssistant -> {
                view?.findViewById<View>(ViewIds.clPhoneScreen)?.visibility = View.GONE
                view?.findViewById<View>(ViewIds.llDialer)?.visibility = View.GONE
                // Starts on the keypad, which OutgoingStandard reaches only after its eighthTarget
                // step, and runs a TutorialStepRunnable in the same way.
                view?.findViewById<View>(ViewIds.clDialerKeypad)?.visibility = View.VISIBLE


                context?.let {
                    view?.findViewById<TextView>(ViewIds.tvWidgetActionDescription)?.text = it.getText(R.string.call_service_outgoing_call)
                }
                Executors.newSingleThreadExecutor().execute(TutorialStepRunnable(this))


            }
        }

        // Back button function
        view?.findViewById<ImageView>(ViewIds.imStatusBack)!!.setOnClickListener {
            // Leaves the tutorial at any step; the !! above makes a missing imStatusBack view
            // throw a NullPointerException here.
            findNavController().navigateUp()
        }
    }

    /**
     * Supplies the Bundle that NavArgsLazy needs as a plain function object, reading
     * fragment.arguments each time it is invoked.
     */
    class FragmentArgumentsProvider(private val fragment: Fragment): () -> Bundle {
        override fun invoke(): Bundle {
            val arguments = fragment.arguments
            // A null arguments Bundle becomes an IllegalStateException naming the fragment, so a
            // navigation without arguments fails on the first access to navArgs.
            return arguments ?: throw IllegalStateException("Fragment ${fragment} has null arguments")
        }
    }
}
