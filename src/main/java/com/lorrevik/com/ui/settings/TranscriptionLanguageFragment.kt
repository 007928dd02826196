/*
 * Lists the available transcription languages and stores the user's choice. onViewCreated builds a
 * LanguageAdapter with this fragment as its selection listener, attaches it to a vertical
 * RecyclerView, then gives it the current selection's name and the language list from
 * LanguagePreferences. When a row is picked, onLanguageSelected saves that language's name and
 * code to shared preferences.
 */
package com.lorrevik.com.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.language.picker.LanguageAdapter
import app.paywall.BaseFragment
import app.platform.LanguagePreferences
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.data.LanguageModel
import com.lorrevik.com.utilities.SharePrefUtil

class TranscriptionLanguageFragment : BaseFragment(), LanguageAdapter.LanguageSelectListener {
    /**
     * Is assigned in onViewCreated, and reading it before then throws.
     */
    private lateinit var adapter: LanguageAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_transcription_language, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Leanplum.advanceTo("screen_transcription_language")

        adapter = LanguageAdapter(this)
        requireView().findViewById<RecyclerView>(ViewIds.recTranscriptionLanguage).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.recTranscriptionLanguage).adapter = adapter

        val languages = LanguagePreferences().getAvailableLanguages()
        val defaultLanguage = LanguagePreferences().getSelectedLanguage()

        // The adapter matches the selected language by name.
        adapter.selectedLanguage = defaultLanguage.name
        adapter.languages = languages
    }

    //Called when a language is picked in the list
    override fun onLanguageSelected(languageModel: LanguageModel) {
        // Name and code are written together so the two stored values always describe the same
        // language.
        SharePrefUtil.setString("selected_language", languageModel.name)
        SharePrefUtil.setString("selected_language_code", languageModel.code)
        Leanplum.track("select_language")
    }

    override fun onViewDestroyed() = Unit

}
