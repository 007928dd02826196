/*
 * Builds the calls ViewModel factory by hand. A new RecordingRepository and a CallLocalCash over
 * the app database's call DAO feed one CallsViewModel, which RepositoryViewModelFactory then
 * wraps.
 */
package app.calls.di

import android.content.Context
import app.api.callback.RecordingRepository
import app.call.viewmodel.RepositoryViewModelFactory
import app.calls.viewmodel.CallsViewModel
import com.lorrevik.com.data.AppDatabase
import com.lorrevik.com.data.cash.CallLocalCash
import java.util.concurrent.Executors
import androidx.lifecycle.ViewModelProvider

fun createViewModelFactory(context: Context): ViewModelProvider.Factory {
    val apiService = RecordingRepository()
    val cash = provideCallLocalCash(context)
    val viewModel = CallsViewModel(apiService, cash)
    return RepositoryViewModelFactory(viewModel)
}

/**
 * Provides CallLocalCash instance
 */
fun provideCallLocalCash(context: Context): CallLocalCash {
    val database = AppDatabase.getInstance(context)
    val callDao = database.callDao()
    // Each call creates a fresh single-thread executor, and tasks given to it run one at a time in
    // submission order.
    val executor = Executors.newSingleThreadExecutor()
    return CallLocalCash(callDao, executor)
}
