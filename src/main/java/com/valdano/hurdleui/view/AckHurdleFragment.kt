/*
 * Shows an acknowledgement hurdle as a dialog that cannot be cancelled, 85% of the screen wide.
 * onCreate reads the response from the arguments and hands it to AckHurdleViewModel. The skip and
 * back buttons report submit or cancel to that view model. Its LiveData, observed from
 * onViewCreated, marks the hurdle consumed on the activity-scoped HurdleActivityViewModel, then
 * dismisses the dialog and finishes the host activity.
 */
package com.valdano.hurdleui.view

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.valdano.hurdle.model.AcknowledgementHurdleResponse
import com.valdano.hurdleui.viewmodel.AckHurdleViewModel
import com.valdano.hurdleui.viewmodel.HurdleActivityViewModel
import com.valdano.phonepecore.R
import com.valdano.phonepecore.databinding.FragmentAckHurdleBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AckHurdleFragment : Hilt_AckHurdleFragment() {

    private lateinit var binding: FragmentAckHurdleBinding
    private val viewModel: AckHurdleViewModel by viewModels()

    /**
     * Assigned only when the arguments contain "hurdleResponse". Reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ackHurdleResponse: AcknowledgementHurdleResponse

    /**
     * Scoped to the host activity, so the consumed signal reaches the view model the activity
     * shares.
     */
    private val baseActivityViewModel by activityViewModels<HurdleActivityViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            if (containsKey("hurdleResponse")) {
                ackHurdleResponse =
                    getSerializable("hurdleResponse") as AcknowledgementHurdleResponse
                viewModel.setAckHurdleResponse(ackHurdleResponse)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Back presses and outside taps cannot close the dialog. Only the skip and back buttons
        // lead to dismissal.
        isCancelable = false
        // Inflated without a parent. The dialog window hosts the returned root.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.fragment_ack_hurdle,
            null,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the dialog window exists, which setLayout needs.
        setWidthPercent(85)
        setUpObservers()
        setUpClickListeners()
    }

    override fun getTheme() = R.style.AlertDialogTheme

    private fun setUpClickListeners() {
        binding.tvSkipOtp.setOnClickListener {
            viewModel.onHurdleSubmitted()
        }

        binding.tvBack.setOnClickListener {
            viewModel.onHurdleCancelled()
        }
    }

    private fun setUpObservers() {
        viewModel.hurdleSubmittedLiveData.observe(viewLifecycleOwner) {
            // Only a true value acts; false emissions are ignored.
            if (it) {
                baseActivityViewModel.onHurdleConsumed()
                dismissDialog()
            }
        }

        viewModel.hurdleCancelledLiveData.observe(viewLifecycleOwner) {
            if (it) {
                baseActivityViewModel.onHurdleConsumed()
                dismissDialog()
            }
        }
    }

    private fun dismissDialog() {
        // Dismissal proceeds even if the fragment's state was already saved, instead of throwing.
        dismissAllowingStateLoss()
        activity?.finish()
    }

    companion object {
        fun newInstance(ackHurdleResponse: AcknowledgementHurdleResponse, instanceId: String): AckHurdleFragment {
            val fragment = AckHurdleFragment()
            val bundle = Bundle()
            bundle.putSerializable("hurdleResponse", ackHurdleResponse)
            bundle.putString("instanceId", instanceId)
            fragment.arguments = bundle
            return fragment
        }
    }
}

/** Sizes the dialog's window to [percentage] percent of the screen width. */
fun DialogFragment.setWidthPercent(percentage: Int) {
    // Uses the system display metrics, which give the full screen width. Integer math multiplies
    // before dividing, so a 1080 px screen at 85 gives 1080 * 85 / 100 = 918 px.
    val screenWidth = Resources.getSystem().displayMetrics.widthPixels
    dialog?.window?.setLayout(screenWidth * percentage / 100, ViewGroup.LayoutParams.WRAP_CONTENT)
}
