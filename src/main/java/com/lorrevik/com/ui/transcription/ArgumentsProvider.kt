/*
 * Supplies the fragment's arguments bundle and throws when the fragment has none.
 */
package com.lorrevik.com.ui.transcription

import android.os.Bundle
import androidx.fragment.app.Fragment

class ArgumentsProvider(private val fragment: Fragment) : () -> Bundle {

    override fun invoke(): Bundle = fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
