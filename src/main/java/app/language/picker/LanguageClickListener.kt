/*
 * Handles a tap on a language row: it stores the tapped name as the owning adapter's selection,
 * reports it to the listener and rebinds all rows so the check moves.
 */
package app.language.picker

import android.view.View
import com.lorrevik.com.data.LanguageModel

internal class LanguageClickListener(
    private val holder: LanguageAdapter.LanguageViewHolder,
    private val language: LanguageModel) : View.OnClickListener{

    override fun onClick(v: View?) {
        val adapter = holder.ownerAdapter

        adapter.selectedLanguage = language.name

        adapter.listener?.onLanguageSelected(language)
        adapter.notifyDataSetChanged()
    }
}
