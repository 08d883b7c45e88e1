/*
 * Hosts a camera-based liveness check: it restores the liveness action, styles the toolbar and
 * loader, hands the camera preview to PVLivenessDetectionVM and asks for permissions. Detection
 * starts only after permissionsHelper reports a grant. Results come back as LiveData from the view
 * model, its runner and helpers, and are forwarded to the inherited viewModel or shown as
 * face-outline, vibration and toast feedback. The order of steps in onCreateView matters: binding
 * must exist before initVM reads binding.cameraPreview, and initDependencies must load the action
 * before styling and initVM read it.
 */
package com.valdano.pv.core.liveness.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieDrawable
import com.valdano.base.ui.progressButton.ProgressButton
import com.valdano.pv.R
import com.valdano.pv.core.helper.PermissionsHelper
import com.valdano.pv.core.liveness.viewmodel.PVLivenessDetectionVM
import com.valdano.pv.core.model.action.PVLivenessAction
import com.valdano.pv.core.model.action.Vibrate
import com.valdano.pv.core.ui.contract.PVBaseActivityListener
import com.valdano.pv.core.util.showToast
import com.valdano.pv.core.util.vibrate
import com.valdano.pv.databinding.FragmentPvLivenessBinding
import com.valdano.pv.liveness.dataprovider.PVHarmonyDataProvider
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import obsavex.util.Util

@AndroidEntryPoint
internal class PVLivenessFragment : Hilt_PVLivenessFragment(){

    lateinit var binding: FragmentPvLivenessBinding
    /**
     * Holds the fragment only through a WeakReference; its permissionsGranted and
     * shadowActionLiveData are observed in observeDataChanges.
     */
    private var permissionsHelper = PermissionsHelper(WeakReference(this))

    /**
     * Scoped to this fragment through ViewModelProvider, so the view model and its action survive
     * a configuration change; initDependencies relies on this to skip reloading.
     */
    private val livenessVM by lazy {
        ViewModelProvider(this)[PVLivenessDetectionVM::class.java]
    }

    override fun onAttach(context: Context) {
        if (context is PVBaseActivityListener) {
            activityListener = context
        }
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View{

        // initBinding also creates livenessVM through the lazy delegate, because it assigns
        // binding.vm.
        initBinding(inflater, container)
        initDependencies(savedInstanceState)
        initToolbarAndInfoStyling()
        initVM()
        setClickListeners()
        observeDataChanges()
        return binding.root
    }

    private fun initBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = FragmentPvLivenessBinding.inflate(inflater, container, false)

        binding.lifecycleOwner = this
        binding.vm = livenessVM
        binding.handler = viewModel.pvDependencies.sectionActionHandler
    }

    private fun initToolbarAndInfoStyling() {
        // When no action has been loaded, no title, style or loader animation is set.
        livenessVM.action?.let {
            it.toolbarTitle?.let { title ->
                activityListener.setToolbarTitle(title)
            }

            it.gestureInfoStyle?.apply {
                Util.applyStyle(textView = binding.info, style = this)
            }

            val progressImage = binding.loaderView.ivProgress
            progressImage.apply {
                clearAnimation()
                // The loader is a Lottie animation loaded from the submit loader's image URL,
                // looped without end, started once its composition loads, and replaced by
                // placeholder_default if loading fails.
                setAnimationFromUrl(
                    it.apiCallContext?.submitLoader?.assetDetail?.assetData?.imageUrl
                )
                repeatCount = LottieDrawable.INFINITE
                addLottieOnCompositionLoadedListener {
                    progressImage.playAnimation()
                }
                setFailureListener {
                    progressImage.setImageResource(R.drawable.placeholder_default)
                }
            }
        }
    }

    private fun initDependencies(savedInstanceState: Bundle?) {
        // The action is read from saved state first and then from arguments, and only when the
        // view model holds none. For example, after a rotation the retained view model keeps its
        // action and nothing is read.
        if (livenessVM.action == null) {
            val actionData = getActionData(savedInstanceState)
            actionData?.let {
                livenessVM.initAction(it)
            }
        }
    }

    private fun initVM() {
        livenessVM.initVM(
            context = requireContext(),
            viewModel.section.sectionViewModel,
            PVHarmonyDataProvider(
                this, surfaceView = binding.cameraPreview
            ),
            viewModel.getRepoBasedOnTheAPIVersion()
        )
        // The permission result is not handled here; it reaches startLivenessDetection through the
        // permissionsGranted observer below.
        livenessVM.action?.permissionData?.let {
            permissionsHelper.handlePermissions(it)
        }
    }

    private fun setClickListeners() {
        binding.loaderView.btnCta.registerCallback(object: ProgressButton.Callback {
            override fun onActionButtonClicked() {
                // The call-to-action button always submits with true.
                livenessVM.submitLiveness(true)
            }

        })
    }

    private fun observeDataChanges() {
        // These three sources all feed viewModel.handleAction.
        permissionsHelper.shadowActionLiveData.observe(viewLifecycleOwner) {
            viewModel.handleAction(it)
        }

        livenessVM.executeShadowAction.observe(viewLifecycleOwner) {
            viewModel.handleAction(it)
        }

        livenessVM.onAllGesturesDetected.observe(viewLifecycleOwner) {
            viewModel.handleAction(it)
        }

        permissionsHelper.permissionsGranted.observe(viewLifecycleOwner) { permissionsGranted ->
            if (permissionsGranted)
                // Detection starts only on true; a false value is ignored here.
                livenessVM.startLivenessDetection(requireContext())
        }

        livenessVM.runner.onGestureDetectionFailed.observe(viewLifecycleOwner) { toastMessage ->
            onFragmentBackPressed()
            if (toastMessage.isNullOrEmpty().not())
                requireContext().showToast(toastMessage, Toast.LENGTH_LONG)
        }

        livenessVM.runner.onGestureDetected.observe(viewLifecycleOwner) { data ->
            binding.faceOutlineView.setImageResource(R.drawable.bg_pv_liveness_detected)
            // data.first is the delay in milliseconds and data.second an action. For example, with
            // first = 1000 and second a Vibrate of 200 ms, the outline turns to the detected
            // style, the device vibrates for 200 ms, and the outline is restored after one second.
            if (data.second is Vibrate) requireContext().vibrate(
                durationInMs = (data.second as Vibrate).durationInMs
            )

            // Restore the face outline after the given delay
            lifecycleScope.launch {
                delay(data.first)
                binding.faceOutlineView.setImageResource(R.drawable.bg_pv_liveness_outline_face)
            }
        }

        livenessVM.deviceConstraintsResolver.sendEvent.observe(viewLifecycleOwner) { event ->
            viewModel.sendEvent(event.eventType, event.eventData as HashMap<String, Any>?)
        }

        livenessVM.bitmapHelper.sendEvent.observe(viewLifecycleOwner) { event ->
            viewModel.sendEvent(event.eventType, event.eventData as HashMap<String, Any>?)
        }


    }

    private fun getActionData(savedInstanceState: Bundle?): PVLivenessAction? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            savedInstanceState?.getSerializable(LIVENESS_ACTION, PVLivenessAction::class.java)
                ?: arguments?.getSerializable(LIVENESS_ACTION, PVLivenessAction::class.java)
        } else {
            @Suppress("DEPRECATION")
            val serializable =
                savedInstanceState?.getSerializable(LIVENESS_ACTION) ?: arguments?.getSerializable(
                    LIVENESS_ACTION
                )
            if (serializable is PVLivenessAction) serializable else null
        }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the current action so that getActionData can restore it if the view model is
        // recreated without one.
        outState.putSerializable(LIVENESS_ACTION, livenessVM.action)
    }

    override fun onResume() {
        super.onResume()
        permissionsHelper.onResume()
    }

    private fun onFragmentBackPressed() {
        // Both the view model's and the runner's bottom sheets are dismissed before popping, so no
        // dialog is left over the previous screen.
        livenessVM.dialog?.getBottomSheet()?.dismiss()
        livenessVM.runner.dialog?.getBottomSheet()?.dismiss()
        parentFragmentManager.popBackStack()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the runner when the fragment itself is destroyed, not only its view.
        livenessVM.runner.terminateExecution()
    }

    override fun onBackPressed(): Boolean = false

    companion object {
        private const val LIVENESS_ACTION = "LIVENESS_ACTION"
        /**
         * Puts the action into the arguments under LIVENESS_ACTION, which getActionData reads when
         * there is no saved state.
         */
        fun newInstance(action: PVLivenessAction) = PVLivenessFragment().apply {
            val args = Bundle()
            args.putSerializable(LIVENESS_ACTION, action)
            arguments = args
        }
    }
}
