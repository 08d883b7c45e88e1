package com.valdano.pv.core.helper

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.valdano.pv.core.model.action.PlayAudioAction
import com.valdano.pv.core.viewmodel.PhonePeVerifiedVM
import com.valdano.taskmanager.api.TaskManager
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Plays the audio of a PlayAudioAction, caching downloads under cacheDir/audio, and stops it on
 * back press, section change or pause.
 */
class AudioHelper(
    private val context: Context,
    private val vm: PhonePeVerifiedVM,
    private val lifecycleOwner: LifecycleOwner,
) {

    companion object {
        // Shared across instances so only one audio player runs at a time.
        private var player: MediaPlayer? = null

        /**
         * Safe to call with no player. Release errors are swallowed, and the reference is always
         * cleared so the next play starts fresh.
         */
        @Synchronized
        fun releasePlayer() {
            try {
                player?.release()
            } catch (ignore: Exception) {
            } finally {
                player = null
            }
        }
    }

    private val sectionVM by lazy {
        vm.section.sectionViewModel
    }

    /**
     * Created once per instance so the same reference is both registered and removed.
     */
    private val releasePlayerObserver by lazy {
        Observer<Any> { releasePlayer() }
    }

    init {
        // Removing first keeps this instance's observer registered at most once on each LiveData.
        removeObservers()
        addObservers()
    }

    /**
     * Attaches lifecycle observers that stop the audio when the user navigates
     * away from the current page (section back press / move to section / pause).
     */
    private fun addObservers() {
        val sectionLiveData = sectionVM.sectionLiveData
        sectionLiveData.sectionBackPress.observe(lifecycleOwner, releasePlayerObserver)
        sectionLiveData.moveToSection.observe(lifecycleOwner, releasePlayerObserver)
        // observeForever has no lifecycle owner, so this stays registered until removeObservers
        // runs, which happens on playback completion.
        vm.onPauseTriggered.observeForever(releasePlayerObserver)
    }

    /**
     * Detaches all observers previously added by this helper.
     * Must use the exact same Observer object reference that was registered
     * in [addObservers] so LiveData can match and remove the correct entry.
     */
    internal fun removeObservers() {
        sectionVM.sectionLiveData.apply {
            sectionBackPress.removeObserver(releasePlayerObserver)
            moveToSection.removeObserver(releasePlayerObserver)
        }
        vm.onPauseTriggered.removeObserver(releasePlayerObserver)
    }

    /**
     * Handles the [PlayAudioAction]:
     * 1. Releases any currently playing audio.
     * 2. Loads the audio file – first from cache, then from the network.
     * 3. Registers a completion listener that releases the player and
     *    removes lifecycle observers when playback finishes.
     * 4. Starts playback.
     */
    fun handleAction(action: PlayAudioAction) {
        // Runs on the IO context because the download and prepare() block; only the toast switches
        // to the UI context.
        TaskManager.taskIO.launch {
            try {
                // Always release the previous player before starting a new one
                // so only one audio instance runs at a time.
                releasePlayer()

                val url = action.audioUrl
                // A null or blank URL still stops any current audio, then plays nothing and shows
                // no toast.
                if (url.isNullOrBlank()) return@launch
                // Try to get the audio from the local cache first;
                // if unavailable, download it from the network.
                val file = getFileFromCache(url) ?: downloadFile(url)
                if (file != null) {
                    synchronized(AudioHelper) {
                        releasePlayer()
                        player = MediaPlayer()
                        player?.setDataSource(file.absolutePath)
                        player?.setAudioAttributes(audioAttributes)
                        player?.prepare()
                        // When audio finishes playing, clean up the player
                        // and remove lifecycle observers.
                        player?.setOnCompletionListener {
                            releasePlayer()
                            removeObservers()
                        }
                        player?.start()
                    }
                } else {
                    // Reached only when the file was neither cached nor downloadable.
                    showErrorToast("Couldn't play audio")
                }
            } catch (ignore: Exception) {
                // Clean up the cached file on failure.
                action.audioUrl?.run {
                    // Removes the cached file so a file that failed to play is fetched again next
                    // time instead of being reused.
                    deleteFileIfExists(this)
                }
            }
        }
    }

    /** Shows a brief toast on the main (UI) thread to inform the user of errors. */
    private suspend fun showErrorToast(msg: String) {
        withContext(TaskManager.uiContext) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /** Returns a cached audio file for [url], or null if it hasn't been downloaded yet. */
    private fun getFileFromCache(url: String): File? {
        val file = File(context.cacheDir, "${"audio"}/${cacheKey(url)}")
        // Existence alone counts as a cache hit; the file's contents are not checked.
        return if (file.exists()) file else null
    }

    /**
     * Downloads audio data from [url] into the cache directory.
     * Returns the downloaded [File] on success, or null on failure.
     * On any error the partially-written file is deleted.
     */
    private fun downloadFile(url: String): File? {
        try {
            val connection = URL(url).openConnection()
            connection.connect()
            connection.getInputStream().use { input ->
                val cacheFileName = cacheKey(url)
                File(context.cacheDir, "${"audio"}").apply { mkdir() }
                val fileToWrite = File(context.cacheDir, "${"audio"}/$cacheFileName")
                FileOutputStream(fileToWrite).use { outputStream ->
                    // Copies in 16 KB chunks until read returns -1 at end of stream.
                    val buffer = ByteArray(1024 * 16)
                    var bytesRead: Int
                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        outputStream.write(buffer, 0, bytesRead)
                    }
                }
                return fileToWrite
            }
        } catch (ignore: Exception) {
            deleteFileIfExists(url)
        }
        return null
    }

    /** Deletes the cached file for [url] if it exists. Returns true if deletion succeeded. */
    private fun deleteFileIfExists(url: String): Boolean {
        try {
            val cacheFileName = cacheKey(url)
            val fileToDelete = File(context.cacheDir, "${"audio"}/$cacheFileName")
            // A missing file returns false, the same as a failed delete.
            val deleted = if (fileToDelete.exists()) {
                fileToDelete.delete()
            } else {
                false
            }
            return deleted
        } catch (ignore: Exception) {
        }
        return false
    }

    /** Builds a filesystem-safe cache key from a URL using its hash code. */
    private fun cacheKey(url: String) = "${Math.abs(url.hashCode())}"

    /** Audio attributes for speech playback. */
    private val audioAttributes: AudioAttributes
        get() = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()
}
