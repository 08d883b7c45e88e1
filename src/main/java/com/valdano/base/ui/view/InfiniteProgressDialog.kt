/*
 * Shows a non-cancelable progress dialog whose title and subtitle come from fragment arguments.
 * newInstance stores both strings in the arguments bundle. onCreateView inflates the data binding
 * and strips the window's background and title bar, then onViewCreated blocks dismissal and copies
 * the arguments into the binding.
 */
package com.valdano.base.ui.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.valdano.base.ui.databinding.InfiniteProgressDialogBinding

class InfiniteProgressDialog : DialogFragment() {

    companion object {
        private const val TITLE = "TITLE"
        private const val SUB_TITLE = "SUB_TITLE"
        fun newInstance(title: String?, subTitle: String?): InfiniteProgressDialog {
            val bundle = Bundle().apply {
                putString(TITLE, title)
                putString(SUB_TITLE, subTitle)
            }
            return InfiniteProgressDialog().apply {
                arguments = bundle
            }
        }
    }

    private lateinit var binding: InfiniteProgressDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = InfiniteProgressDialogBinding.inflate(inflater, container, false)
        dialog?.apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // requestFeature must run before the window's content is set, which is why it happens
            // here rather than after the view is created.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set here so that both back presses and touches outside the dialog leave it showing.
        isCancelable = false
        setUpView()
    }

    private fun setUpView() {
        val title = arguments?.getString(TITLE)
        val subTitle = arguments?.getString(SUB_TITLE)
        binding.title = title
        binding.subTitle = subTitle
    }

}
