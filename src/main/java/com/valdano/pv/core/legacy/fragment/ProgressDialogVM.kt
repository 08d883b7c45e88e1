/*
 * Holds the state a progress dialog layout binds to: observable progress text, a state string
 * starting at PENDING and a container flag starting true, plus a private title and a public
 * subtitle as LiveData.
 */
package com.valdano.pv.core.legacy.fragment

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

open class ProgressDialogVM(
    progressText: String,
    title: String?,
    subtitle: String?
) {
    val progressText = ObservableField(progressText)
    val progressState = ObservableField("PENDING")
    val showProgressContainer = ObservableField(true)
    private val title: MutableLiveData<String?> = MutableLiveData(title)
    val subtitle: MutableLiveData<String?> = MutableLiveData(subtitle)
}
