/*
 * Shows build details and the current backend environment, and lets the user switch between
 * production and staging. The stored status is read once when the activity is created. The switch
 * clears preferences, clears the database tables on a background thread, stores the other
 * environment and restarts the main activity in a fresh task.
 */
package com.lorrevik.com.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.paywall.BaseFragment
import app.resources.ViewIds
import com.lorrevik.com.R
import com.lorrevik.com.application.AppController
import com.lorrevik.com.data.AppDatabase
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import java.util.concurrent.Executors

class DebugFragment : BaseFragment() {
    /**
     * 0 means production; any other stored value is treated as staging.
     */
    private var applicationStatus = 0

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_debug, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        applicationStatus = SharePrefUtil.getInt("application_status")
        val tvAppVersion = requireView().findViewById<TextView>(ViewIds.tvAppVersion)
        tvAppVersion.text = "App version: 4.0"
        val tvBuildCode = requireView().findViewById<TextView>(ViewIds.tvBuildCode)
        tvBuildCode.text = "Version code: 642"
        val tvStatus = requireView().findViewById<TextView>(ViewIds.tvStatus)
        tvStatus.text = "URL status: ${if(applicationStatus == Environment.Production.value) "Production" else "Staging"}"
        val btnSwitchUrl = requireView().findViewById<Button>(ViewIds.btnSwitchUrl)
        btnSwitchUrl.text = "Switch to: ${if(applicationStatus == Environment.Production.value) "Staging" else "Production"}"
        requireView().findViewById<Button>(ViewIds.btnSwitchUrl).setOnClickListener {
            // Preferences are cleared first so the new status written below survives; writing it
            // before the clear would lose it.
            SharePrefUtil.clearAllData()
            // The table clear is not awaited, so the restart below can begin before it finishes.
            Executors.newSingleThreadExecutor().execute(ClearDatabaseRunnable.instance)
            // Example: a stored 0 writes 1, and a stored 1 or any other value writes 0.
            SharePrefUtil.setInt("application_status", if(applicationStatus == Environment.Production.value) Environment.Staging.value else Environment.Production.value)
            activity?.also {
                val i = Intent(it, MainActivity::class.java)
                // Clear-task together with new-task starts MainActivity as the root of a fresh
                // task and drops the existing activities.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.startActivity(i)
            }
        }
    }

    /**
     * One shared instance; each run clears every table of the database obtained from the
     * application context.
     */
    private class ClearDatabaseRunnable : Runnable {
        companion object {
            val instance = ClearDatabaseRunnable()
        }

        override fun run() {
            val applicationContext = AppController.getAppContext()
            val db = AppDatabase.getInstance(applicationContext)
            db.clearAllTables()
        }
    }

    enum class Environment(val value: Int) {
        Production(0),
        Staging(1)

    }
}
