/*
 * Narrows the adapter's full call list to calls whose user label contains the typed text, ignoring
 * case, then swaps the adapter's visible list and redraws it. The matched list travels from
 * performFiltering to publishResults in FilterResults.values. A null constraint becomes the text
 * "null", so only empty text shows every call.
 */
package app.recording.list

import android.widget.Filter
import com.lorrevik.com.data.CallModel
import java.util.ArrayList
import java.util.Locale

class RecordingFilter(private val adapter: RecordingsAdapter) : Filter() {

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val filterPattern = constraint.toString()
        val filteredList : ArrayList<CallModel>
        if (filterPattern.isEmpty()) {
            filteredList = adapter.allCalls
        }
        else {
            filteredList = ArrayList<CallModel>()
            for(callModel in adapter.allCalls){
                // Null or blank labels become empty text, which a non-empty pattern never matches;
                // "bo" matches "Bob" but not a blank label.
                val label = if (callModel.userLabel.isNullOrBlank()) "" else callModel.userLabel!!
                if(label.lowercase(Locale.ROOT).contains(filterPattern.lowercase(Locale.ROOT))){
                    filteredList.add(callModel)
                }
            }
        }
        val filterResults = FilterResults()
        filterResults.values = filteredList
        return filterResults
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        adapter.visibleCalls = results?.values as ArrayList<CallModel>
        adapter.notifyDataSetChanged()
    }
}
