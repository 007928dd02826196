/*
 * Lists transcription languages in a RecyclerView and saves the user's choice. When the view is
 * created, it loads the full list and the current selection from LanguagePrefUtil, passes the
 * selected name to the adapter and fills the adapter's list. The fragment registers itself as the
 * adapter's listener, so a pick in the adapter calls back into onLanguageSelected, which saves the
 * choice to preferences.
 */
package com.lorrevik.com.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrevik.com.R
import com.lorrevik.com.base.BaseFragment
import com.lorrevik.com.data.LanguageModel
import com.lorrevik.com.language.LanguagePrefUtil
import com.lorrevik.com.utilities.SharePrefUtil

class TranscriptionLanguageFragment : BaseFragment(),
    TranscriptionLanguageAdapter.OnLanguageSelectedListener {

  private lateinit var adapter: TranscriptionLanguageAdapter

  override fun onLanguageSelected(languageModel: LanguageModel) {
    // Each pick overwrites both keys from the same LanguageModel, so the stored name and code
    // always describe one language.
    SharePrefUtil.setString("selected_language", languageModel.name)
    SharePrefUtil.setString("selected_language_code", languageModel.code)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_transcription_language, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The adapter is lateinit and is only created here; any use of it before onViewCreated throws
    // UninitializedPropertyAccessException.
    adapter = TranscriptionLanguageAdapter(this)
    val languageList = requireView().findViewById<RecyclerView>(R.id.recTranscriptionLanguage)
    languageList.layoutManager = LinearLayoutManager(context)
    val languageAdapterList = requireView().findViewById<RecyclerView>(R.id.recTranscriptionLanguage)
    languageAdapterList.adapter = adapter

    val list = LanguagePrefUtil().getLanguageList()
    val selectedCall = LanguagePrefUtil().getSelectedLanguage()
    // The selected name is set before the list is filled, so the final refresh binds each row with
    // the selection already known.
    adapter.selectedLanguageName = selectedCall.name
    adapter.notifyDataSetChanged()
    adapter.languageList.clear()
    adapter.languageList.addAll(list)
    // A full refresh after the list is replaced makes the RecyclerView rebind every row with the
    // new items.
    adapter.notifyDataSetChanged()
  }
}
