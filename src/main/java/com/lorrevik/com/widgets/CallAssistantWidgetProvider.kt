package com.lorrevik.com.widgets

import android.appwidget.AppWidgetProvider

/**
 * The call-assistant home-screen widget's provider; the permission screens send it an update
 * broadcast when the call assistant is switched on or off.
 */
class CallAssistantWidgetProvider : AppWidgetProvider()
