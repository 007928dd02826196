package com.lorrevik.com.data.cash

import android.content.Context
import androidx.lifecycle.LiveData
import app.core.AppContextHolder
import app.platform.RecordingFiles
import app.platform.RecordingFiles.RecordingType
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.data.dao.CallDao
import java.io.File
import java.util.concurrent.ExecutorService

/**
 * The local cache of recordings (calls, events and voice memos) in the app database. Work runs on the
 * given executor; each callback runs there after the change is stored.
 */
class CallLocalCash(private val callDao: CallDao, private val executor: ExecutorService) {

    fun insert(calls: List<CallModel>, isFirst: Boolean, onInserted: () -> Unit) {
        executor.execute {
            callDao.insertFromApi(calls)
            onInserted()
        }
    }

    fun update(calls: List<CallModel>, onUpdated: () -> Unit) {
        executor.execute {
            callDao.updateFromUser(calls)
            onUpdated()
        }
    }

    fun deleteCallFromDatabase(call: CallModel, onDeleted: () -> Unit) {
        executor.execute {
            callDao.deleteCall(call)
            onDeleted()
        }
    }

    /** Deletes the recording's audio file on the device (voice memos in the shared folder). */
    fun deleteRecordingFromLocalStorage(call: CallModel, onDeleted: () -> Unit, onNotDeleted: () -> Unit) {
        val file = RecordingFiles().getFile(call, RecordingType.fromValue(call.callType), AppContextHolder.app)
        if (file.exists() && file.delete()) onDeleted() else onNotDeleted()
    }

    /** All recordings, or those of one type, newest first. */
    fun getCallRecordingByType(type: RecordingType): LiveData<List<CallModel>> =
        if (type == RecordingType.All) callDao.callsByDateCreated() else callDao.callTypeByDateCreated(type.value)

    @Suppress("UNCHECKED_CAST")
    fun getCallById(id: String): LiveData<CallModel> = callDao.getCallById(id) as LiveData<CallModel>

    /** A memo's file is named after its label, so the file is renamed before the label is stored. */
    fun editVoiceRecordingLabel(call: CallModel, label: String, onRenamed: () -> Unit, onDone: () -> Unit) {
        executor.execute {
            val files = RecordingFiles()
            val from = files.getExternalStorageFile("${call.userLabel}.mp3")
            if (!from.exists() || from.renameTo(files.getExternalStorageFile("$label.mp3"))) onRenamed()
            onDone()
        }
    }

    /** Lists voice memos found in the memo folder that the database doesn't hold yet. */
    fun syncMemoRecordings(context: Context, onSynced: () -> Unit) {
        executor.execute {
            val files = RecordingFiles()
            val known = callDao.getMemoLabels()
            val found = files.getExternalStorageFile("").listFiles { f: File -> f.extension == "mp3" }.orEmpty()
            callDao.insertFromApi(found.filter { it.nameWithoutExtension !in known }.map { files.getCallModelFromFile(context, it) })
            onSynced()
        }
    }
}
