package com.valdano.ncore.manifest

import com.valdano.ncore.api.anchor.CoreManifest
import com.valdano.ui.state.PhonePeApplicationState

/**
 * The Base Manifest From Where Registered Features/Anchors Will Be Resolved.
 */
object PhonePeManifest : CoreManifest() {

    //Application State Manager
	private lateinit var phonePeApplicationState: PhonePeApplicationState

	/**
	 * Register Application State.
	 */
	fun registerPhonePeApplicationState(phonePeApplicationState: PhonePeApplicationState) {
		// Must run before getPhonePeApplicationState, which otherwise throws because the lateinit
		// field is unset.
		this.phonePeApplicationState = phonePeApplicationState
	}

	/**
	 * Get Application State.
	 */
	fun getPhonePeApplicationState() = phonePeApplicationState

}
