/*
 * Bundles a network call's observable message, error, loading and refreshing streams.
 */
package com.lorrevik.com.data.result

import androidx.lifecycle.LiveData
import app.platform.Holder

data class CallAPIResponse(
    val networkMessage: LiveData<Holder<String>>,
    val networkErrors:  LiveData<Holder<String>>,
    val isLoading:      LiveData<Boolean>,
    val isRefreshing:   LiveData<Boolean>
)
