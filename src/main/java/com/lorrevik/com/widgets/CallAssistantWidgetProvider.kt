package com.lorrevik.com.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.resources.ViewIds
import com.lorrevik.com.R
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil

/**
 * The call-assistant home-screen widget: shows whether the call assistant is on (SP
 * `call_service_status`) and opens the app. Settings and the permission screens send it an update
 * broadcast when the call assistant is switched on or off.
 */
class CallAssistantWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val on = SharePrefUtil.getBoolean("call_service_status")
        val open = PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
        for (id in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.call_assistant_widget)
            views.setTextViewText(ViewIds.widgetStatusLabel, context.getString(if (on) R.string.widget_call_assistant_on else R.string.widget_call_assistant_off))
            views.setInt(ViewIds.widgetBackground, "setBackgroundResource", if (on) R.color.colorWidgetOn else R.color.colorWidgetOff)
            views.setOnClickPendingIntent(ViewIds.widgetToggleBlockingButton, open)
            appWidgetManager.updateAppWidget(id, views)
        }
    }
}
