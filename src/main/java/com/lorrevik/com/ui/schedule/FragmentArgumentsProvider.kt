/*
 * Supplies a fragment's argument Bundle on demand and throws IllegalStateException when the
 * fragment has no arguments instead of returning null.
 */
package com.lorrevik.com.ui.schedule

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
  override fun invoke(): Bundle {
    val mArguments = fragment.arguments
    if (mArguments != null) {
      return mArguments
    } else {
      throw IllegalStateException("Fragment $fragment has null arguments")
    }
  }
}
