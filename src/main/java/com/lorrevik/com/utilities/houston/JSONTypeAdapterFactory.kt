package com.lorrevik.com.utilities.houston

import app.paywall2.HoustonTACConfig
import com.brivirel.android.houston.ConfigAdapterFactory

/**
 * The app's adapter factory for its Houston config; the base class's hooks are kept.
 */
class JSONTypeAdapterFactory : ConfigAdapterFactory<HoustonTACConfig>()
