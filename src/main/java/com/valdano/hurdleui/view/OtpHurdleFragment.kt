/*
 * Shows an OTP entry bottom sheet and ties its lifecycle to the host activity. onCreate reads an
 * OtpHurdleResponse from the arguments, passes it to a fragment-scoped view model, and initialises
 * that model before any view exists. onCreateView binds the layout to the model and blocks
 * cancelling. onViewCreated wires pin input and the submit button to the model and observes its
 * LiveData. A submitted or cancelled hurdle is reported to the activity-scoped model, and then the
 * sheet and the activity are closed; onDestroy also closes the activity if the hurdle was never
 * consumed.
 */
package com.valdano.hurdleui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valdano.hurdle.model.OtpHurdleResponse
import com.valdano.hurdleui.utils.ViewUtils
import com.valdano.hurdleui.view.pin.PinListener
import com.valdano.hurdleui.viewmodel.HurdleActivityViewModel
import com.valdano.hurdleui.viewmodel.OtpHurdleViewModel
import com.valdano.phonepecore.R
import com.valdano.phonepecore.databinding.FragmentOtpHurdleBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OtpHurdleFragment : Hilt_OtpHurdleFragment() {

    /**
     * Fragment-scoped, so the pin state and the consumed flag survive rotation along with this
     * fragment.
     */
    private val viewModel : OtpHurdleViewModel by viewModels()
    private lateinit var binding: FragmentOtpHurdleBinding
    /**
     * Scoped to the host activity and shared with it; this class only calls onHurdleConsumed on
     * it.
     */
    private val baseActivityViewModel by activityViewModels<HurdleActivityViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let{
            // Without this key the view model never receives a response, but initialise below
            // still runs.
            if (it.containsKey(HURDLE_RESPONSE_KEY)) {
                (it.getSerializable(HURDLE_RESPONSE_KEY) as OtpHurdleResponse).also { otpHurdleResponse ->
                    viewModel.setOtpHurdleResponse(otpHurdleResponse)
                }
            }
        }
        // Runs after setOtpHurdleResponse, so the model already holds the response when it
        // initialises.
        viewModel.initialise(requireActivity().application)
    }

    private fun setUpObservers() {
        // Every edit is forwarded to the model; Enter only hides the keyboard and submits nothing,
        // so tvSubmit is the only way to submit.
        binding.etHurdle.setPinListener(object : PinListener{
            override fun onPinChanged(pin: String?) {
                viewModel.onPinChanged(pin)
            }

            override fun onPressEnter() {
                ViewUtils.hideKeyBoard(binding.etHurdle, requireContext())
            }

        })
        binding.tvSubmit.setOnClickListener {
            viewModel.onOtpSubmitted()
        }
        viewModel.isOtpEnabled.observe(viewLifecycleOwner){
            // Only true focuses the field and opens the keyboard; false leaves focus and keyboard
            // as they are.
            if (it)
                requestFocus()
        }
        viewModel.hurdleSubmittedLiveData.observe(viewLifecycleOwner){
            if (it) {
                // Submitted and cancelled take the same path: tell the activity model first, then
                // close.
                baseActivityViewModel.onHurdleConsumed()
                this@OtpHurdleFragment.dismissDialog()
            }
        }
        viewModel.hurdleCancelledLiveData.observe(viewLifecycleOwner){
            if (it) {
                baseActivityViewModel.onHurdleConsumed()
                this@OtpHurdleFragment.dismissDialog()
            }
        }
    }

    private fun requestFocus() {
        binding.etHurdle.requestFocus()
        ViewUtils.showKeyBoard(binding.etHurdle, requireContext())
    }

    private fun dismissDialog() {
        // Allowing state loss lets this run from LiveData or sheet callbacks even after the
        // fragment's state is saved; the host activity is then finished as well.
        dismissAllowingStateLoss()
        activity?.finish()
    }

    override fun setUpDialogBehaviour(
        dialog: BottomSheetDialog,
        behaviour: BottomSheetBehavior<FrameLayout>
    ) {
        super.setUpDialogBehaviour(dialog, behaviour)
        // With skipCollapsed, dragging down moves to STATE_HIDDEN rather than collapsed, so the
        // callback below catches it.
        behaviour.skipCollapsed = true
        behaviour.state = BottomSheetBehavior.STATE_EXPANDED
        behaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // A swipe-away closes everything without calling onHurdleConsumed on the
                    // activity model.
                    dismissDialog()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent and not attached; the dialog adds the returned root itself.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.fragment_otp_hurdle, null, false
        )
        binding.lifecycleOwner = this
        // With cancelling off, neither back press nor outside touch closes the sheet; only the
        // paths above do.
        isCancelable = false
        binding.setVm(viewModel)
        binding.etHurdle.enableInput(true)
        binding.etHurdle.setLifecycleOwner(viewLifecycleOwner)
        dialog?.setCanceledOnTouchOutside(false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpObservers()
        viewModel.logEvent("OTP_HURDLE_BOTTOM_SHEET_OPENED")
    }

    /**
     * Reports that this sheet holds input fields, which the base uses to pick its input dialog
     * theme.
     */
    override fun hasInputFields(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Close the host screen if the hurdle was left without being consumed
        if (!viewModel.isHurdleConsumed && activity?.isChangingConfigurations != true) {
            activity?.finish()
        }
    }

    companion object {

        private const val HURDLE_RESPONSE_KEY = "hurdleResponse"

        fun newInstance(otpHurdleResponse: OtpHurdleResponse, instanceId: String): OtpHurdleFragment {
            val fragment = OtpHurdleFragment()
            val bundle = Bundle()
            bundle.putSerializable(HURDLE_RESPONSE_KEY, otpHurdleResponse)
            // Stored under a literal key; this class never reads it back.
            bundle.putString("instanceId", instanceId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
