/*
 * Places the call assistant widget on a fresh install and checks that its label follows the stored
 * service status. The label reads off at first. After the preference is set and an update
 * broadcast naming every widget id of the provider is sent, it reads on.
 */
package com.lorrevik.com.widgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.resources.ViewIds
import com.lorrevik.com.R
import com.lorrevik.com.AppStart
import com.lorrevik.com.utilities.SharePrefUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallAssistantWidgetProviderTest {
    @Test
    fun widgetShowsTheCallAssistantStatusAndFollowsTheUpdateBroadcast() {
        stubs.Servers.start()
        val context = RuntimeEnvironment.getApplication()
        val manager = AppWidgetManager.getInstance(context)
        val id = shadowOf(manager).createWidget(CallAssistantWidgetProvider::class.java, R.layout.call_assistant_widget)
        val label = { shadowOf(manager).getViewFor(id).findViewById<TextView>(ViewIds.widgetStatusLabel).text.toString() }
        assertEquals("Call assistant is off", label())

        // What the permission screen sends once the call assistant is on.
        SharePrefUtil.setBoolean("call_service_status", true)
        // The explicit component sends the broadcast only to this provider. The ids come from the
        // manager, so they include the widget created above.
        context.sendBroadcast(Intent(context, CallAssistantWidgetProvider::class.java)
            .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, manager.getAppWidgetIds(ComponentName(context, CallAssistantWidgetProvider::class.java))))
        // settle lets the provider handle the update and push new views before the label is read.
        AppStart.settle()
        assertEquals("Call assistant is on", label())
    }
}
