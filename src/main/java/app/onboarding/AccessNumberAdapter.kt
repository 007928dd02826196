/*
 * Shows a list of AccessNumber entries in a RecyclerView, one inflated access_number_item row per
 * entry, and reports taps through the listener passed in. Callers fill the public accessNumbers
 * list. onBindViewHolder copies country, location, did and countryCode into the row's views. It
 * then binds the row and its edit icon to the listener's two methods.
 */
package app.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.haipq.android.flagkit.FlagImageView
import com.lorrevik.com.R
import com.lorrevik.com.data.AccessNumber

class AccessNumberAdapter(private var listener: AccessNumberListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled or replaced from outside. Nothing in this class calls a notify method when it
     * changes, so the caller must notify the adapter itself.
     */
    var accessNumbers = arrayListOf<AccessNumber>()

    override fun getItemCount(): Int {
        return accessNumbers.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder only ever creates AccessNumberViewHolder.
        val viewHolder = holder as AccessNumberAdapter.AccessNumberViewHolder
        if (accessNumbers.isNotEmpty()) {
            val localAccessNumber = accessNumbers[position]
            viewHolder.itemView.findViewById<TextView>(R.id.tvTitle).text = localAccessNumber.country
            viewHolder.itemView.findViewById<TextView>(R.id.tvDescription).text = localAccessNumber.getLocation()
            viewHolder.itemView.findViewById<TextView>(R.id.tvCountryNumber).text = localAccessNumber.did
            viewHolder.itemView.findViewById<FlagImageView>(R.id.imCountry).setCountryCode(localAccessNumber.countryCode)

            // Listeners are set again on every bind, so a recycled row reports the entry it now
            // shows and not one it showed before.
            viewHolder.itemView.findViewById<LinearLayout>(R.id.llRootView)!!.setOnClickListener { listener.onNumberSelected(localAccessNumber) }
            viewHolder.itemView.findViewById<ImageView>(R.id.imLocalAccessNumberEdit)!!.setOnClickListener { listener.onNumberEdit(localAccessNumber) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.access_number_item, parent, false)
        return AccessNumberViewHolder(view)
    }

    inner class AccessNumberViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * onNumberSelected fires on a tap anywhere on the row's root layout, and onNumberEdit only on
     * the edit icon. Both get the bound AccessNumber.
     */
    interface AccessNumberListener {
        fun onNumberSelected(did: AccessNumber)
        fun onNumberEdit(did: AccessNumber)
    }
}
