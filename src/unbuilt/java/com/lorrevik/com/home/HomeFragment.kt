/*
 * Home screen fragment that inflates its layout and shows a menu whose settings item navigates to
 * settings. It wires the record and play buttons to HomeFragmentClickListener with action codes 0
 * and 1. On view creation it sends a screen event and jumps to the how-to-use screen for a user
 * who has a stored session token and access number but has not seen the tutorial.
 */
package com.lorrevik.com.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.base.BaseFragment
import com.lorrevik.com.utilities.SharePrefUtil

class HomeFragment : BaseFragment() {

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.home_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked and the settings item never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.home_settings -> {
                navigate(
                    R.id.action_homeFragment_to_settingsFragment
                )
            }
        }
        super.onOptionsItemSelected(item)
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Leanplum.track("screen_main")

        // Both stored strings must be non-empty, and an empty value for either one skips the
        // tutorial check entirely.
        if (SharePrefUtil.getString("session_token").isNotEmpty() && SharePrefUtil.getString(
                "access_number"
            ).isNotEmpty()
        ) {
            if (!SharePrefUtil.getBoolean("user_saw_tutorial")) {
                navigate(R.id.action_global_howToUseFragment)
            }
        }
        // The listener casts its target back to this fragment on each click, so it must receive
        // this HomeFragment instance.
        view.findViewById<ImageView>(R.id.btnRecord).setOnClickListener(
            HomeFragmentClickListener(
                0,
                this
            )
        )

        view.findViewById<ImageView>(R.id.btnPlay).setOnClickListener(
            HomeFragmentClickListener(
                1,
                this
            )
        )
    }

}
