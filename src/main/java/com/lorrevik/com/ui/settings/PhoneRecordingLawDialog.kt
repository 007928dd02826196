package com.lorrevik.com.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resources.ViewIds
import com.leanplum.Leanplum
import com.lorrevik.com.R
import androidx.fragment.app.DialogFragment

class PhoneRecordingLawDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_phone_recording_law_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Leanplum.advanceTo("screen_phone_recording_disclaimer")

        // The index passed here, not the clicked view, decides the action.
        requireView().findViewById<TextView>(ViewIds.tvCancel).setOnClickListener(LawLinkClickListener(0,this))
        requireView().findViewById<TextView>(ViewIds.tvIAgree).setOnClickListener(LawLinkClickListener(1,this))
    }

    /**
     * Holds a reference to the dialog and dispatches on index; any index other than 0 or 1 does
     * nothing.
     */
    private class LawLinkClickListener(private val index: Int, private val owner: PhoneRecordingLawDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            when(index){
                0->{
                    owner.dismiss()
                }
                1->{
                    owner.activity?.also {
                        // If the dialog has no activity, the page is skipped but the dialog is still dismissed.
                        it.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wikipedia.org/wiki/Telephone_recording_laws")))
                    }
                    owner.dismiss()
                }
            }
        }
    }

}
