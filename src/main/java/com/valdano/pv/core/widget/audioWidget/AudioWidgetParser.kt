/*
 * Builds a tap-to-play audio row: it inflates the layout, picks the left or right icon slot and
 * toggles a MediaPlayer on each tap of the root. Playing starts an async prepare behind a progress
 * spinner, then swaps to the stop icon and starts playback. Errors, completion, pause, a stop
 * request from the view model and a URL change all go through stopAudio, which restores the play
 * icon and releases the player. The icon, spinner and player live in fields of the parser, which
 * the companion instance keeps between calls.
 */
package com.valdano.pv.core.widget.audioWidget

import android.content.Context
import android.media.MediaPlayer
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import java.io.IOException

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.bumptech.glide.Glide
import com.valdano.pv.R
import com.valdano.pv.databinding.NcAudioWidgetBinding

import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.util.NCUtils
import obsavex.viewmodel.BaseComponentVM

class AudioWidgetParser : ViewParser<AudioWidgetVM, NcAudioWidgetBinding>() {
    /**
     * Set by initViews; updateActionImage and showLoadingProgress act on whichever slot these
     * point to.
     */
    private var iconContainer: FrameLayout? = null
    private var iconImage: ImageView? = null
    private var progressBar: ProgressBar? = null
    /**
     * Non-null from a successful playAudio until releasePlayer; the click handler uses this to
     * choose between play and stop.
     */
    private var player: MediaPlayer? = null

    override fun createView(
        context: Context,
        vm: AudioWidgetVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<NcAudioWidgetBinding, AudioWidgetVM>
    ): Pair<View, BaseComponentVM> {
        val binding = DataBindingUtil.inflate<NcAudioWidgetBinding>(
            LayoutInflater.from(context),
            R.layout.nc_audio_widget,
            parent,
            false
        )

        // Pausing the owner stops playback and destroying it frees the player, so audio does not
        // keep running after the screen is gone.
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                stopAudio(vm, binding)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                releasePlayer()
            }
        })

        binding.lifecycleOwner = lifecycleOwner
        binding.vm = vm
        vm.init()
        // Must run before updateActionImage, which draws into the iconImage chosen here.
        initViews(vm,binding)
        updateActionImage(vm, binding, false)

        vm.getStopAudio().observe(lifecycleOwner) {
            if (it) stopAudio(vm, binding)
        }
        // A URL change stops current playback, so the next tap loads the new source.
        vm.audioUrl.observe(lifecycleOwner) {
            stopAudio(vm, binding)
        }
        binding.titleTV.text = NCUtils.getSpannable(vm.componentData.title)

        vm.componentData.parentBackgroundColor?.let {
            binding.parentLL.setBackgroundColor(
                NCUtils.getColorFromEnum(
                    it,
                    context
                )
            )
        }
        binding.root.setOnClickListener {
            // A non-null player means playing or still preparing, so a tap during loading also
            // cancels it.
            if (this.player != null)
                stopAudio(vm, binding)
            else
                playAudio(vm, binding)
        }
        applyUiEffect(vm.getEffects(),binding)

        return Pair(binding.root, vm)
    }

    private fun initViews(
        vm: AudioWidgetVM,
        binding: NcAudioWidgetBinding
    ) {
        // Any value other than "RIGHT", null included, selects the left slot.
        if (vm.componentData.imageAlignment == "RIGHT") {
            iconContainer = binding.rightFL
            iconImage = binding.rightIconIV
            progressBar = binding.rightProgress
        } else {
            iconContainer = binding.leftFL
            iconImage = binding.leftIconIV
            progressBar = binding.leftProgress
        }
        iconContainer!!.visibility = View.VISIBLE
    }

    private fun updateActionImage(
        vm: AudioWidgetVM,
        binding: NcAudioWidgetBinding,
        isPlaying: Boolean
    ) {
        // Stop icon while playing, play icon otherwise; a null or blank URL leaves the icon
        // unchanged.
        val url = if (isPlaying) vm.componentData.stopImageUrl else vm.componentData.playImageUrl
        if (!url.isNullOrBlank()) {
            iconImage?.let {
                it.visibility = View.VISIBLE
                Glide.with(binding.root.context)
                    .load(vm.sectionActionHandler.getThemeBasedUrl(url))
                    .into(it)
            }
        }
    }

    private fun showLoadingProgress(loading: Boolean) {
        if (loading) {
            iconImage?.visibility = View.GONE
            progressBar?.visibility = View.VISIBLE
        } else {
            iconImage?.visibility = View.VISIBLE
            progressBar?.visibility = View.GONE
        }
    }

    private fun playAudio(vm: AudioWidgetVM, binding: NcAudioWidgetBinding) {
        // With no audio URL set, a tap does nothing.
        val url = vm.audioUrl.value?.toString() ?: return
        val player = MediaPlayer()
        vm.sendAudioPlayEvent()
        // If the source is rejected, the new player is released and this.player stays null, so the
        // next tap tries again.
        try {
            player.setDataSource(url)
        } catch (e: IOException) {
            player.release()
            return
        }
        // prepareAsync returns at once; the spinner stays until the prepared or error callback.
        player.prepareAsync()
        showLoadingProgress(true)
        player.setOnErrorListener { mp, what, extra ->
            stopAudio(vm, binding)
            // Returning true marks the error handled, so the completion listener is not also
            // called.
            true
        }
        player.setOnPreparedListener { mp ->
            showLoadingProgress(false)
            updateActionImage(vm, binding, true)
            player.start()
        }
        player.setOnCompletionListener { mp ->
            stopAudio(vm, binding)
        }
        this.player = player
    }

    private fun stopAudio(vm: AudioWidgetVM, binding: NcAudioWidgetBinding) {
        // The stop event is sent only when audio actually started, not while it is still
        // preparing.
        this.player?.let {
            if (it.isPlaying) {
                vm.sendAudioStopEvent()
            }
        }
        // The UI reset runs even without a player, so pause or a URL change always restores the
        // play icon.
        showLoadingProgress(false)
        updateActionImage(vm, binding, false)
        releasePlayer()
    }

    /**
     * Does nothing when no player exists; clearing the field afterwards lets the next tap start
     * fresh.
     */
    private fun releasePlayer() {
        player?.let {
            try {
                it.stop()
            } catch (e: IllegalStateException) {
                // Not stoppable in its current state; reset below handles it.
            }
            it.reset()
            it.release()
            player = null
        }
    }

    private fun applyUiEffect(
        effects: List<String>?,
        binding: NcAudioWidgetBinding
    ) {
        // Each matching entry sets the title size in sp, so when several match, the last one in
        // the list wins; unknown entries are ignored.
        effects?.let { list ->
            list.forEach {
                if (it == "SMALL") binding.titleTV.textSize = 14f
                if (it == "MEDIUM") binding.titleTV.textSize = 16f
                if (it == "LARGE") binding.titleTV.textSize = 20f
                if (it == "EXTRA_LARGE") binding.titleTV.textSize = 22f
            }
        }
    }

    override fun getType(): String {
        return "AUDIO_WIDGET"
    }

    companion object {
        val instance = AudioWidgetParser()
    }
}
