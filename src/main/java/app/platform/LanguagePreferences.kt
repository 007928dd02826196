/*
 * Supplies a fixed list of language name and code pairs and reads the user's chosen language from
 * shared preferences. When the stored choice is incomplete, it falls back to an entry of that
 * list. getSelectedLanguage depends on getAvailableLanguages keeping its order, because the
 * default is taken by position. It then writes that default under the same two keys it reads.
 */
package app.platform

import com.lorrevik.com.data.LanguageModel
import com.lorrevik.com.utilities.SharePrefUtil

class LanguagePreferences {
    /**
     * A new list is built on each call, so callers may change it without affecting later calls.
     */
    fun getAvailableLanguages(): ArrayList<LanguageModel> {
        val languages: ArrayList<LanguageModel> = arrayListOf()

        with(languages) {
            // Entries run alphabetically by display name; index 8 is English (United States) with
            // code en-US, which getSelectedLanguage uses as the default.
            add(LanguageModel(name = "Arabic (U.A.E.)", code = "ar-AE"))
            add(LanguageModel(name = "Chinese (Simplified)", code = "zh-CN"))
            add(LanguageModel(name = "Dutch (Netherlands)", code = "nl-NL"))
            add(LanguageModel(name = "English (Australia)", code = "en-AU"))
            add(LanguageModel(name = "English (India)", code = "en-IN"))
            add(LanguageModel(name = "English (Ireland)", code = "en-IE"))
            add(LanguageModel(name = "English (Scotland)", code = "en-AB"))
            add(LanguageModel(name = "English (United Kingdom)", code = "en-GB"))
            add(LanguageModel(name = "English (United States)", code = "en-US"))
            add(LanguageModel(name = "English (Welsh)", code = "en-WL"))
            add(LanguageModel(name = "Farsi (Iran)", code = "fa-IR")) // Also known as Persian
            add(LanguageModel(name = "French (Canada)", code = "fr-CA"))
            add(LanguageModel(name = "French (France)", code = "fr-FR"))
            add(LanguageModel(name = "German (Germany)", code = "de-DE"))
            add(LanguageModel(name = "German (Switzerland)", code = "de-CH"))
            add(LanguageModel(name = "Hebrew (Israel)", code = "he-IL"))
            add(LanguageModel(name = "Hindi (India)", code = "hi-IN"))
            add(LanguageModel(name = "Indonesian (Indonesia)", code = "id-ID"))
            add(LanguageModel(name = "Italian (Italy)", code = "it-IT"))
            add(LanguageModel(name = "Japanese (Japan)", code = "ja-JP"))
            add(LanguageModel(name = "Korean (Korea)", code = "ko-KR"))
            add(LanguageModel(name = "Malay (Malaysia)", code = "ms-MY"))
            add(LanguageModel(name = "Portuguese (Brazil)", code = "pt-BR"))
            add(LanguageModel(name = "Portuguese (Portugal)", code = "pt-PT"))
            add(LanguageModel(name = "Russian (Russia)", code = "ru-RU"))
            add(LanguageModel(name = "Spanish (Spain)", code = "es-ES"))
            add(LanguageModel(name = "Spanish (United States)", code = "es-US"))
            add(LanguageModel(name = "Tamil (India)", code = "ta-IN"))
            add(LanguageModel(name = "Telugu (India)", code = "te-IN"))
            add(LanguageModel(name = "Turkish (Turkey)", code = "tr-TR"))
        }

        return languages
    }

    fun getSelectedLanguage(): LanguageModel {
        val languageName = SharePrefUtil.getString("selected_language")
        val languageCode = SharePrefUtil.getString("selected_language_code")

        // Both keys must hold non-empty text; if either is empty the pair is replaced, so a stored
        // name without a code is never returned.
        return if (languageName.isNotEmpty() && languageCode.isNotEmpty()) {
            LanguageModel(name = languageName, code = languageCode)
        } else {
            val defaultLanguage =
                getAvailableLanguages()[8] // if the order of the list changes then this code breaks

            // Writing the default back makes later calls take the first branch without rebuilding
            // the list.
            SharePrefUtil.setString("selected_language", defaultLanguage.name)
            SharePrefUtil.setString("selected_language_code", defaultLanguage.code)

            defaultLanguage
        }
    }
}
