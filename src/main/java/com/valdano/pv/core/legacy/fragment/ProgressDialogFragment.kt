/*
 * Shows a non-cancelable progress dialog whose text, title and subtitle travel in the fragment
 * arguments. newInstance packs them into a Bundle, getBinding inflates the layout and keeps the
 * binding, and onViewCreated reads the arguments back, builds the view model and binds it.
 * Subclasses can override initProgressBinding to bind more.
 */
package com.valdano.pv.core.legacy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ViewDataBinding
import com.valdano.pv.databinding.PvFragmentProgressDialogBinding

open class ProgressDialogFragment : GenericDialogFragment() {

    companion object {
        /**
         * The Bundle keys here must match those read in onViewCreated; title and subtitle may be
         * stored as null.
         */
        fun newInstance(
            progressText: String,
            title: String? = null,
            subtitle: String? = null
        ): ProgressDialogFragment {
            return ProgressDialogFragment().apply {
                arguments =
                    Bundle().apply {
                        putString("KEY_PROGRESS_TEXT", progressText)
                        putString("TITLE", title)
                        putString("KEY_SUBTITLE", subtitle)
                    }
            }
        }
    }

    /**
     * Null until getBinding runs; while null, onViewCreated skips binding the view model.
     */
    private var binding: PvFragmentProgressDialogBinding? = null

    /**
     * Assigned in onViewCreated; reading it before then throws, since it is lateinit.
     */
    lateinit var vm: ProgressDialogVM

    override fun getBinding(): ViewDataBinding? {
        binding =
            PvFragmentProgressDialogBinding.inflate(
                LayoutInflater.from(this.context)
            )
        return binding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing progress text becomes an empty string, while title and subtitle stay nullable.
        val progressText = arguments?.getString("KEY_PROGRESS_TEXT").orEmpty()
        val title = arguments?.getString("TITLE")
        val subtitle = arguments?.getString("KEY_SUBTITLE")
        vm = ProgressDialogVM(progressText, title, subtitle)
        binding?.let { initProgressBinding(it) }
        isCancelable = false
    }

    open fun initProgressBinding(binding: PvFragmentProgressDialogBinding) {
        binding.setVm(vm)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
