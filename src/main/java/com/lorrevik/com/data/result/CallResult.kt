/*
 * Wraps the observable list of CallModel items a call yields.
 */
package com.lorrevik.com.data.result

import androidx.lifecycle.LiveData
import com.lorrevik.com.data.CallModel

data class CallResult(val data: LiveData<List<CallModel>>)
