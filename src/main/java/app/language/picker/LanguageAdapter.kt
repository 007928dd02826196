/*
 * Shows a list of language entries in a RecyclerView and marks the one whose name equals
 * selectedLanguage with a check icon. Each row's root gets a LanguageClickListener. That listener
 * reaches this adapter through the holder's ownerAdapter, stores the new selection, tells the
 * listener and redraws every row. Callers fill languages and may preset selectedLanguage before
 * the list is bound.
 */
package app.language.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.lorrevik.com.R
import com.lorrevik.com.data.LanguageModel

class LanguageAdapter(
    iTranscriptionLanguageListener: LanguageSelectListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount reads the size of this list, so callers must notify the adapter after filling
     * or replacing it.
     */
    var languages: java.util.ArrayList<LanguageModel> = arrayListOf()
    var listener: LanguageSelectListener? = iTranscriptionLanguageListener
    /**
     * The selection is kept by language name, so two entries with the same name would both show
     * the check.
     */
    var selectedLanguage : String? = ""

    interface LanguageSelectListener {
        fun onLanguageSelected(language: LanguageModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.transcription_language_item, parent, false)
        return LanguageViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as LanguageViewHolder
        if (languages.isNotEmpty()) {
            val language = languages[position]

            holder.itemView.findViewById<TextView>(ViewIds.tvLanguage).apply {
                text = language.name
            }

            holder.itemView.findViewById<ImageView>(ViewIds.imCheck).apply {
                // Rows that don't match are set to GONE explicitly, because a recycled row would
                // otherwise keep the check from its previous item.
                visibility = if(language.name == selectedLanguage) View.VISIBLE else View.GONE
            }

            // A fresh listener is made on each bind, capturing this holder and the language now
            // bound to it.
            holder.itemView.findViewById<LinearLayout>(ViewIds.llRoot).setOnClickListener(
                LanguageClickListener(holder, language)
            )

        }
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    /**
     * Being inner lets ownerAdapter return the enclosing adapter, which LanguageClickListener
     * relies on to reach its state.
     */
    internal inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The adapter that created this holder
        val ownerAdapter: LanguageAdapter
            get() = this@LanguageAdapter
    }
}
