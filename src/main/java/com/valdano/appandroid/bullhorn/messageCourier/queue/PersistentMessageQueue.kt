/*
 * Keeps typed messages in a file-backed Tape queue and converts each one to and from JSON with
 * Moshi. init opens the file and the object queue once and caches both. Every public operation
 * goes through getQueue, which reopens them only if they are still unset.
 */
package com.valdano.appandroid.bullhorn.messageCourier.queue

import android.content.Context
import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageQueueContact
import com.valdano.appandroid.bullhorn.messageCourier.queue.moshi.MoshiConverter
import com.squareup.moshi.Moshi
import com.squareup.tape2.ObjectQueue
import com.squareup.tape2.QueueFile
import java.io.IOException
import kotlin.math.min

//This is Persistent Queue, All things from Tape by Square Lib
abstract class PersistentMessageQueue<T>(
    private val context: Context,
    private val fileName: String,
    private val type: Class<T>
):MessageQueueContact<T>{

    private var queueFile: QueueFile? = null
    private var queue: ObjectQueue<T>? = null

    init {
        queueFile = getQueueFile()
        queue = getQueue(type)
    }
    // deletes the file if file is corrupted.
    @Throws(IOException::class)
    private fun createFile(shouldRetry: Boolean = false): QueueFile {
        val file = context.getFileStreamPath(fileName)!!
        return try {
            QueueFile.Builder(file).build()
        } catch (e: IOException) {
            // Corruption is recognised only by these phrases in the exception message, and a
            // matching file is deleted with its entries.
            if (e.message?.contains("File is truncated") == true
                || e.message?.contains("File is corrupt") == true
                || e.message?.contains("Unable to read version") == true
            ) {
                val isDeleted = file.delete()
                // After a successful delete with shouldRetry true, the file is opened again
                // through createFile(), whose default shouldRetry is false, so there is at most
                // one retry. Otherwise the IOException reports both flags.
                if (!shouldRetry || !isDeleted) {
                    throw IOException(
                        e.message + ", retry status : " + shouldRetry +
                                ". corrupt file deletion status : " + isDeleted
                    )
                }
                createFile()
            } else {
                throw e
            }
        }
    }

    private fun getQueueFile(): QueueFile {
        if (queueFile == null) {
            queueFile = createFile(true)
        }
        return queueFile!!
    }

    private fun getQueue(type: Class<T>): ObjectQueue<T> {
        if (queue == null) {
            val queueFile = getQueueFile()
            val moshi = Moshi.Builder().build()
            queue = ObjectQueue.create(
                queueFile,
                MoshiConverter(moshi, type)
            )
        }
        return queue!!
    }
    override fun isEmpty(): Boolean {
        return getQueue(type).isEmpty
    }

    override fun addMessage(message: T) {
        getQueue(type).add(message)
    }

    override fun removeMessage(n: Int) {
        if(size() > 0) {
            // Clamps the count to the current size: with n 5 and 3 entries, 3 are removed. Nothing
            // happens on an empty queue.
            val nSize = min(n, size())
            getQueue(type).remove(nSize)
        }
    }

    override fun getTopEntries(n: Int): List<T>?{
        // Returns up to n entries from the head without removing them.
        return getQueue(type).peek(n)
    }

    override fun size(): Int {
        return getQueue(type).size()
    }

    override fun clear() {
        getQueue(type).clear()
    }

}
