/*
 * Runs a multi-step verification flow inside one host fragment. It builds the view model either
 * from serialized metadata or from compressed state restored after recreation. It then turns the
 * view model's LiveData events into child-fragment transactions, bottom sheets, dialogs, activity
 * launches and toolbar changes. Section actions from the current section's LiveData are dispatched
 * by type, and every screen change goes through childFragmentManager into R.id.container. The
 * camera, signature and viewer launches share cameraImageUri and imagePath, which are set before
 * launch, read in the result callbacks and saved with instance state; onCreateView must prepare
 * the view model before onViewCreated attaches observers.
 */
package com.valdano.pv.core.ui.fragment

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.snackbar.Snackbar
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.actions.MoveToSectionAction
import com.valdano.base.section.model.actions.OTPHurdleActionV2
import com.valdano.base.section.model.actions.OpenWebViewAction
import com.valdano.base.section.model.widgetmetadata.CaptureMediaMetaData
import com.valdano.base.section.view.dialog.GenericDialogFragment
import com.valdano.base.ui.progressButton.ProgressButton
import com.valdano.pv.R
import com.valdano.pv.core.helper.AudioHelper
import com.valdano.pv.core.helper.PermissionsHelper
import com.valdano.pv.core.helper.camera.CameraConstants
import com.valdano.pv.core.legacy.contract.BackPressListener
import com.valdano.pv.core.legacy.fragment.ProgressDialogFragment
import com.valdano.pv.core.liveness.ui.PVLivenessFragment
import com.valdano.pv.core.model.CaptureImageDetails
import com.valdano.pv.core.model.CaptureSignatureDetails
import com.valdano.pv.core.model.ProgressDialogUI
import com.valdano.pv.core.model.RedirectionResult
import com.valdano.pv.core.model.action.ConfirmationV3Action
import com.valdano.pv.core.model.action.InitiateOCRAction
import com.valdano.pv.core.model.action.MoveToScreenOutsideSDKAction
import com.valdano.pv.core.model.action.OpenBottomSheetActionV2
import com.valdano.pv.core.model.action.OpenStatusPageAction
import com.valdano.pv.core.model.action.PVLivenessAction
import com.valdano.pv.core.model.action.PlayAudioAction
import com.valdano.pv.core.model.action.SelfieAction
import com.valdano.pv.core.model.metadata.CropViewMetaData
import com.valdano.pv.core.model.metadata.FragmentTransactionMetaData
import com.valdano.pv.core.model.metadata.PVMetaData
import com.valdano.pv.core.model.metadata.PVResultMetaData
import com.valdano.pv.core.model.metadata.RedirectionMetaData
import com.valdano.pv.core.permission.MPermissionDialog
import com.valdano.pv.core.permission.MPermissionDialogImp
import com.valdano.pv.core.ui.activity.ImageCaptureActivity
import com.valdano.pv.core.ui.activity.MediaViewerActivity
import com.valdano.pv.core.ui.activity.PVBaseActivity
import com.valdano.pv.core.ui.activity.PVWebViewActivity
import com.valdano.pv.core.ui.activity.SignatureCaptureActivity
import com.valdano.pv.core.ui.contract.RedirectionActivityResultContract
import com.valdano.pv.core.ui.helper.PVMediaFetchHelper
import com.valdano.pv.core.ui.popup.ConfirmationV3BottomSheetFragment
import com.valdano.pv.core.ui.popup.OTPHurdleBottomSheet
import com.valdano.pv.core.ui.popup.infoListBottomSheet.InfoListBottomSheet
import com.valdano.pv.core.util.PVUtil
import com.valdano.pv.core.util.file.PVFileUtils
import com.valdano.pv.core.webSDK.contract.PVOpenDocument
import com.valdano.pv.databinding.PhonepeVerifiedContainerFragmentBinding
import java.lang.ref.WeakReference
import com.valdano.pv.core.ui.customviews.CropImageView
import com.valdano.pv.core.util.getDialog
import com.valdano.pv.core.util.gzipCompress
import com.valdano.pv.core.util.gzipDecompress
import com.valdano.pv.core.util.isFragmentLive
import com.valdano.pv.core.util.isFragmentStateCorrect
import com.valdano.pv.core.util.popBackStackWithStateCheck
import com.valdano.pv.core.util.dismissWithStateCheck
import com.valdano.pv.core.util.safeLet

/**
 * Implementing GenericDialogActionListener lets generic dialogs shown in this fragment's child
 * manager hand their chosen action to onActionSelection.
 */
class PVContainerFragment : PVBaseFragment(), GenericDialogFragment.GenericDialogActionListener {

    /**
     * Assigned in onCreateView; as a lateinit, any read before that throws.
     */
    private lateinit var binding: PhonepeVerifiedContainerFragmentBinding
    /**
     * Built in onViewCreated right after the observers are attached. The fetchMedia observer can
     * still use it, because LiveData delivers values only once the view lifecycle reaches STARTED,
     * which is after onViewCreated returns.
     */
    private lateinit var mediaFetchHelper: PVMediaFetchHelper
    /**
     * Kept after showPermissionsDialog creates it, so onResume can re-check the requested
     * permissions and close it when the user comes back with everything granted.
     */
    private var permissionDialog: MPermissionDialog? = null
    /**
     * Gets only a weak reference to this fragment; its two LiveData outputs are observed in
     * observeViewModel and fed back into the view model.
     */
    private var permissionsHelper = PermissionsHelper(WeakReference(this))
    /**
     * Stops observeViewModel from attaching a second set of observers to the same view;
     * onDestroyView resets it so a recreated view registers again.
     */
    private var observersRegistered = false

    /**
     * Created on first access, which is the registerForActivityResult call below while the
     * fragment is being constructed.
     */
    private val redirectionResultContract: RedirectionActivityResultContract by lazy {
        RedirectionActivityResultContract()
    }

    /**
     * Property initializers run at construction, which satisfies the Activity Result rule that
     * launchers must be registered before the fragment is created. Results go straight back to the
     * view model.
     */
    private val redirectionLauncher = registerForActivityResult(redirectionResultContract) {
        handleRedirectionResult(it)
    }

    /**
     * Receives the ImageCaptureActivity result. Only RESULT_OK moves on to cropping; any other
     * code leaves the toolbar and the view model untouched.
     */
    private val mediaCaptureLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (Activity.RESULT_OK == result.resultCode) {
            activityListener.updateToolbarVisibility(false)
            // The crop screen reads the uri and path that launchImageCaptureActivity stored before
            // launching. After process recreation, injectDependencies restores them from the saved
            // bundle.
            val cropImageViewFragment = CropImageViewFragment.getCropImageViewFragment(
                CropViewMetaData(
                    cameraImageUri,
                    imagePath
                )
            )
            // Both callbacks leave the crop screen by dispatching a back press and then show the
            // toolbar again. Only a finished crop passes the bitmap and the file path to the view
            // model; a cancel stores nothing.
            cropImageViewFragment.cropViewActionListener = object : CropImageView.ActionListener {
                override fun handleCancelAction() {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                    activityListener.updateToolbarVisibility(true)
                }

                override fun handleCroppedImage(bitmap: Bitmap) {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                    activityListener.updateToolbarVisibility(true)
                    viewModel.setCapturedMediaPath(bitmap, imagePath)
                }
            }
            // The overload used here adds a back-stack entry only when the child manager already
            // holds a fragment, so the back press from the callbacks can pop the crop screen.
            openFragment(cropImageViewFragment, true, "CropImageViewFragment")
        }
    }

    /**
     * The drawing activity writes into imagePath. On RESULT_OK the bitmap is read back from that
     * file and sent to the view model along with the path.
     */
    private val signatureCaptureLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (Activity.RESULT_OK == result.resultCode) {
            activityListener.updateToolbarVisibility(true)
            viewModel.setCapturedMediaPath(PVUtil.getBitmapFromFilePath(imagePath), imagePath)
        }
    }

    /**
     * launchMediaViewerActivity hides the toolbar before launching, but only a RESULT_OK brings it
     * back here.
     */
    private val mediaViewerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (Activity.RESULT_OK == result.resultCode) {
            activityListener.updateToolbarVisibility(true)
        }
    }

    /**
     * When getDialog returns a dialog for "GENERIC_POPUP_TAG", that dialog is used instead of the
     * incoming popup. The chosen dialog is shown only if it is not already added. Nothing is shown
     * while isFragmentStateCorrect is false.
     */
    private fun handlePopupFragment(popup: DialogFragment) {
        var dialogFragment: DialogFragment = popup
        getDialog<DialogFragment>("GENERIC_POPUP_TAG")

        if (isFragmentStateCorrect()) {
            getDialog<DialogFragment>("GENERIC_POPUP_TAG")?.let { dialogFragment = it }
            if (!dialogFragment.isAdded)
                dialogFragment.show(childFragmentManager, "GENERIC_POPUP_TAG")
        }
    }

    /**
     * The title falls back to the subtitle, then to an empty string. For example, a null title
     * with subtitle "Uploading" shows "Uploading".
     */
    private fun showProgressDialog(data: ProgressDialogUI) {
        val title = data.title ?: data.subtitle.orEmpty()
        val dialog = getDialog<ProgressDialogFragment>("ProgressDialogFragment") ?: ProgressDialogFragment.newInstance(title, null, null)

        if (isFragmentStateCorrect()) {
            // Reuses a dialog that getDialog finds under the same tag, otherwise creates one, and
            // then follows the same add check as popups.
            val progressDialog = getDialog<ProgressDialogFragment>("ProgressDialogFragment") ?: ProgressDialogFragment.newInstance(
                title,
                null,
                null
            )
            // DialogFragment.show on a fragment that is already added throws
            // IllegalStateException, so repeated show events are dropped instead.
            if (progressDialog.isAdded == false) {
                progressDialog.show(childFragmentManager, "ProgressDialogFragment")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // With a lifecycle owner set, the data-binding expressions bound to the view model update
        // from its LiveData while the view is alive.
        binding = PhonepeVerifiedContainerFragmentBinding.inflate(inflater, container, false).also {
            it.lifecycleOwner = this
            it.setViewModel(viewModel)
        }
        // Runs before returning the view so that pvMetaData and the view model are ready before
        // onViewCreated attaches observers.
        injectDependencies(savedInstanceState)
        return binding.root
    }

    /**
     * Each field is filled only while still null, so values held by this instance across a view
     * rebuild are not overwritten by the bundle. On a first start the bundle is null, which leaves
     * the uri and path null.
     */
    private fun injectDependencies(savedInstanceState: Bundle?) {
        if (pvMetaData == null)
            pvMetaData = getMetaData(savedInstanceState)
        if (cameraImageUri == null)
            cameraImageUri = savedInstanceState?.getParcelable("PV_IMAGE_URI")
        if (imagePath == null)
            imagePath = savedInstanceState?.getString("PV_IMAGE_PATH")
        initVM(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupImageFetchHelper()
    }

    /**
     * Receives the three launchers by reference. As property initializers they already exist at
     * construction, even though they are declared further down.
     */
    private fun setupImageFetchHelper() {
        mediaFetchHelper = PVMediaFetchHelper(
            this,
            viewModel,
            requestPermissionLauncher,
            documentLauncher,
            pickMedia
        )
    }

    /**
     * A fresh start runs a forced full initialization, and only when metadata is present. A
     * restart rebuilds the view model only from the compressed bytes that onSaveInstanceState
     * wrote. A missing key or a null decompression does nothing, and any exception becomes an
     * analytics event instead of a crash.
     */
    private fun initVM(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            pvMetaData?.let {
                viewModel.initPhonePeVerified(
                    pvMetaData = it,
                    forceInit = true,
                    pvDependencies = activityListener.pvDependencies,
                    context = activityListener.context,
                    lifecycleOwner = activityListener.lifecycleOwner
                )
            }
        } else {
            savedInstanceState.getByteArray("OSI_META_DATA")?.let {
                try {
                    it.gzipDecompress()?.let { json ->
                        viewModel.handleOSIMetaData(
                            data = json,
                            pvDependencies = activityListener.pvDependencies,
                            context = activityListener.context,
                            lifecycleOwner = activityListener.lifecycleOwner
                        )
                    }
                } catch (e: Exception) {
                    viewModel.sendEvent(
                        pvDependencies = activityListener.pvDependencies,
                        action = "PV_OSI_META_DATA_RESTORE_ERROR",
                        meta = hashMapOf(
                            "ERROR_MESSAGE" to e.message.toString()
                        )
                    )
                }
            }
        }
    }

    /**
     * Saved state takes precedence over the fragment arguments. Anything that is not a PVMetaData,
     * null included, yields null.
     */
    private fun getMetaData(savedInstanceState: Bundle?): PVMetaData? {
        var data = savedInstanceState?.getSerializable("PV_META_DATA")
        if (data == null) data = arguments?.getSerializable("PV_META_DATA")
        return if (data is PVMetaData) data else null
    }

    private fun observeViewModel() {
        if (observersRegistered) return
        observersRegistered = true
        // Every observer is bound to viewLifecycleOwner, so all are removed when the view is
        // destroyed, which matches onDestroyView resetting the guard flag.
        viewModel.fragmentTxnLiveData.observe(viewLifecycleOwner) {
            handleFragmentTransaction(it)
        }

        viewModel.terminalActionLiveData.observe(viewLifecycleOwner) {
            terminateWorkflow(it)
        }

        // Null values are ignored, so only real metadata reaches the host's outside-screen
        // handler.
        viewModel.outSideSDKScreenMetaDataLiveData.observe(viewLifecycleOwner) {
            it?.let {
                activityListener.handleOutSideSDKScreen(it)
            }
        }

        viewModel.showSnackBar.observe(viewLifecycleOwner) {
            handleSnackBarError(error = it)
        }

        viewModel.handleRedirection.observe(viewLifecycleOwner) {
            handleRedirection(it)
        }

        viewModel.showProgressDialog.observe(viewLifecycleOwner) {
            handleProgressDialog(it)
        }
        viewModel.checkPermissions.observe(viewLifecycleOwner) {
            requestCameraPermissions(it)
        }
        viewModel.captureMedia.observe(viewLifecycleOwner) {
            launchMediaCaptureActivity(it)
        }
        viewModel.launchMediaViewer.observe(viewLifecycleOwner) {
            launchMediaViewerActivity(it)
        }
        viewModel.fetchMedia.observe(viewLifecycleOwner) {
            mediaFetchHelper.handleFetchMedia(it)
        }

        viewModel.blockingProgress.observe(viewLifecycleOwner) {
            it.let {
                showBlockingProgress(it)
            }
        }

        // Follow-up actions produced by the permission helper go through the same view-model
        // action handling as any other action.
        permissionsHelper.shadowActionLiveData.observe(viewLifecycleOwner) { action ->
            viewModel.handleAction(action = action)
        }

        permissionsHelper.sendEventLiveData.observe(viewLifecycleOwner) {
            viewModel.sendEvent(action = it.first, meta = it.second)
        }

        // Each emission attaches observers to whichever section view model is current at that
        // moment, covering the toolbar, overlays, popups, actions, web views, permissions and
        // pre-actions.
        viewModel.startObservingSectionLiveData.observe(viewLifecycleOwner) {
            viewModel.section.getSectionViewModel().sectionLiveData.also { sectionLiveData ->
                sectionLiveData.updateToolbarTitle.observe(viewLifecycleOwner) {
                    activityListener.setToolbarTitle(toolbarInfo = it)
                }
                sectionLiveData.updateToolbarHelpTag.observe(viewLifecycleOwner) {
                    activityListener.setHelpTag(
                        tag = it?.tag,
                        category = it?.category,
                        action = it?.action
                    )
                }
                sectionLiveData.updateToolbarVisibility.observe(viewLifecycleOwner) {
                    activityListener.updateToolbarVisibility(visibility = it)
                }
                sectionLiveData.showBlockingProgress.observe(viewLifecycleOwner) {
                    showBlockingProgress(it)
                }
                sectionLiveData.blockUiInteraction.observe(viewLifecycleOwner) {
                    blockUiInteraction(it)
                }
                sectionLiveData.popupLiveData.observe(viewLifecycleOwner) { popup ->
                    handlePopupFragment(popup)
                }
                // Section actions are dispatched by type in handleBaseSectionAction through a
                // function reference.
                sectionLiveData.actionMutableLiveData.observe(viewLifecycleOwner, ::handleBaseSectionAction)
                sectionLiveData.openWebView.observe(viewLifecycleOwner) {
                    openWebViewActivity(Pair(it.first, it.second))
                }
                sectionLiveData.permissionLiveData.observe(viewLifecycleOwner) {
                    permissionsHelper.handlePermissions(it)
                }
                sectionLiveData.preActions().observe(viewLifecycleOwner) {
                    // Pre-actions run in the view model with the host's application instance, as
                    // soon as the section emits them.
                    viewModel.executePreActions(preActions = it, application = activityListener.applicationInstance)
                }
            }
        }
        // Reached only on the first pass for a view, because of the early return above, so the
        // retry callback is registered once per view.
        registerCallbacks()
    }

    /**
     * The branches are checked in order and the first matching type wins. Any other type falls
     * through to handleClearBackStackAction, which acts only on a CLEAR_BACK_STACK
     * MoveToSectionAction.
     */
    private fun handleBaseSectionAction(action: BaseSectionAction) {
        when (action) {
            is OTPHurdleActionV2 -> {
                // A new bottom sheet is built for each action, using the current section view
                // model and the repository the view model picks by API version.
                OTPHurdleBottomSheet(
                    context = requireContext(),
                    lifecycleOwner = viewLifecycleOwner,
                    sectionViewModel = viewModel.section.getSectionViewModel(),
                    pvCoreRepository = viewModel.getRepoBasedOnTheAPIVersion()
                ).show(
                    action = action
                )
            }
            is OpenBottomSheetActionV2 -> {
                InfoListBottomSheet(
                    context = requireContext(),
                    viewModel.section.getSectionViewModel()
                ).show(action)
            }
            is OpenStatusPageAction -> {
                // The tag is the action's hashCode, so the status screen replaces the container
                // content under that tag and gets a back-stack entry of the same name.
                openFragment(
                    PVStatusFragment.newInstance(action),
                    true,
                    action.hashCode().toString()
                )
            }

            is ConfirmationV3Action -> {
                // Skipped when isFragmentLive is false, so the sheet is never shown through a
                // child manager that can no longer take transactions.
                if (isFragmentLive()) {
                    ConfirmationV3BottomSheetFragment
                        .newInstance(action, viewModel.gson.get())
                        .show(childFragmentManager, "ConfirmationV3BottomSheet")
                }
            }

            is OpenWebViewAction -> {
                // An action without a url opens nothing; the title may be null.
                action.url?.let{ url ->
                    openWebViewActivity(Pair(url, action.title))
                }

            }

            is PlayAudioAction -> {
                // Each audio action gets its own helper, tied to the view lifecycle.
                AudioHelper(
                    context = requireContext(),
                    vm = viewModel,
                    lifecycleOwner = viewLifecycleOwner
                ).handleAction(action)
            }

            is InitiateOCRAction -> {
                viewModel.performOCR(
                    action = action,
                    context = requireContext()
                )
            }
            is SelfieAction ->{
                openFragment(PVSelfieFragment.newInstance(action), true, action.hashCode().toString())
            }

            is MoveToScreenOutsideSDKAction -> {
                viewModel.handleMoveToScreenOutsideSDKAction(action = action)
            }

            is PVLivenessAction -> {
                // Uses the same hash-based tag and back-stack pattern as the status and selfie
                // screens.
                openFragment(
                    PVLivenessFragment.newInstance(action),
                    true,
                    action.hashCode().toString()
                )
            }
            else ->  handleClearBackStackAction(action)
        }
    }


    /**
     * With flags 0, popBackStackImmediate pops every entry above the named one and keeps the named
     * entry. For example, a stack [A, B, C] with mappingId B pops only C. A name that is not on
     * the stack pops nothing.
     */
    private fun handleClearBackStackAction(action: BaseSectionAction?) {
        action?.let {
            if (it is MoveToSectionAction
                && it.type == "CLEAR_BACK_STACK"
            ) {
                childFragmentManager.popBackStackImmediate(
                    it.mappingId,
                    0
                )

            }
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPauseTriggered()
    }

    /**
     * A non-null permissionDialog means the user was last shown the denial dialog, possibly sent
     * to settings, so permissions are checked again on return.
     */
    override fun onResume() {
        super.onResume()
        permissionDialog?.let {
            checkForPermissionAndCloseDialog()
        }
        permissionsHelper.onResume()
    }

    private fun checkForPermissionAndCloseDialog() {
        // The return inside the inline forEach exits the whole method at the first missing
        // permission, which leaves the dialog open. Only when all permissions are granted, or the
        // list is null, is the status set and the dialog dismissed.
        viewModel.checkPermissions.value?.forEach { permission ->
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) return
        }
        viewModel.setPermissionGrantedStatus(0)
        permissionDialog?.dismiss()
    }

    /**
     * A null pair or a null url starts nothing. The web view gets the theme's colorPrimary
     * resolved from the current context.
     */
    private fun openWebViewActivity(urlAndTitle: Pair<String?, String?>?) {
        if (urlAndTitle?.first != null) {
            val intent = Intent(activity, PVWebViewActivity::class.java)
            intent.putExtra("WEBVIEW_URL", urlAndTitle.first)
            intent.putExtra("WEBVIEW_TOOLBAR_TITLE", urlAndTitle.second)
            intent.putExtra(
                "COLOR_PRIMARY", PVUtil.getColorFromAttr(
                    requireContext(), R.attr.colorPrimary
                )
            )
            startActivity(intent)
        }
    }

    private fun handleFragmentTransaction(fragmentTransactionMetaData: FragmentTransactionMetaData) {
        // The back stack is trimmed before the new screen is opened, so the new fragment lands on
        // the shortened stack.
        if (fragmentTransactionMetaData.clearSectionBackStack) {
            clearSectionBackStack(fragmentTransactionMetaData.popTillSectionId)
        }
        openFragment(fragmentTransactionMetaData)
        // The completion action is handed over right after the transaction is committed. Because
        // commitAllowingStateLoss runs asynchronously, it may run before the new fragment is
        // attached.
        fragmentTransactionMetaData.completionAction?.let {
            viewModel.onCompletionAction(it)
        }
    }

    private fun openFragment(fragmentTransactionMetaData: FragmentTransactionMetaData) {
        // A finish request ends the host activity and skips every other field.
        if (fragmentTransactionMetaData.finish) {
            requireActivity().finish()
            return
        }

        // SECTION_ID names the tag and the back-stack entry; without it both use "EMPTY".
        val uniqueFragmentTag: String =
            fragmentTransactionMetaData.bundle.getString("SECTION_ID") ?: "EMPTY"
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()

        var fragment: Fragment? = null
        // Without force, an existing fragment with this tag is reused. Otherwise a new section
        // fragment is created only for "SECTION_FRAGMENT". Any other type with no existing
        // fragment leads to no transaction at all.
        if (!fragmentTransactionMetaData.force
            && fragmentManager.findFragmentByTag(uniqueFragmentTag) != null
        ) {
            fragment = fragmentManager.findFragmentByTag(uniqueFragmentTag)
        } else if (fragmentTransactionMetaData.fragmentType == "SECTION_FRAGMENT") {
            fragment = PVSectionFragment()
        }

        // The bundle is assigned whether the fragment is new or reused.
        fragment?.arguments = fragmentTransactionMetaData.bundle
        if (fragment != null) {

            // On force, a visible fragment with the same tag is removed and the back stack is
            // popped once before the new fragment is committed.
            if (fragmentTransactionMetaData.force) {
                val fragmentToRemove = fragmentManager.findFragmentByTag(uniqueFragmentTag)
                if (fragmentToRemove != null && fragmentToRemove.isVisible) {
                    val t = fragmentManager.beginTransaction()
                    t.remove(fragmentToRemove).commitAllowingStateLoss()
                    fragmentManager.popBackStack()
                }
            }
            // The entry name equals the fragment tag, which clearSectionBackStack relies on to
            // find a fragment from an entry name.
            if (fragmentTransactionMetaData.addToBackStack) transaction.addToBackStack(
                uniqueFragmentTag
            )
            // "REPLACE" swaps the container content and any other value adds on top.
            // commitAllowingStateLoss does not throw after onSaveInstanceState, but such a
            // transaction is not restored later.
            if (fragmentTransactionMetaData.transactionType == "REPLACE") transaction.replace(
                R.id.container, fragment, uniqueFragmentTag
            ).commitAllowingStateLoss() else transaction.add(
                R.id.container, fragment, uniqueFragmentTag
            ).commitAllowingStateLoss()
        }

    }

    /**
     * A back-stack entry is added only when the manager already holds at least one fragment, so
     * the first screen gets no entry. A null fragment leaves the transaction uncommitted.
     */
    private fun openFragment(fragment: Fragment?, isAddToBackStack: Boolean, randomId: String) {
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        if (isAddToBackStack && childFragmentManager.fragments.size >= 1) transaction.addToBackStack(
            randomId
        )
        fragment?.let {
            transaction
                .replace(R.id.container, it, randomId)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commitAllowingStateLoss()
        }
    }

    private fun clearSectionBackStack(popTillFragmentMappingId: String?) {
        try {
            // Walks the entries from the top down. It stops at popTillFragmentMappingId without
            // popping that entry, and a null id pops every matching entry. For example, entries
            // [s1, s2, s3] with id "s1" pop s3, then s2, then return at s1.
            for (i in childFragmentManager.backStackEntryCount - 1 downTo 0) {

                val backStackEntry = childFragmentManager.getBackStackEntryAt(i).name ?: "EMPTY"
                val fragment: Fragment? = childFragmentManager.findFragmentByTag(backStackEntry)
                // Entries whose tag finds no fragment, or a fragment that is not a PVBaseFragment,
                // are skipped without popping.
                if (fragment != null && fragment is PVBaseFragment) {
                    if (backStackEntry == popTillFragmentMappingId) {
                        return
                    }
                    if (isFragmentLive()) {
                        childFragmentManager.popBackStackWithStateCheck(
                            activity as PVBaseActivity,
                            backStackEntry,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE
                        )

                        // Status screens are popped without telling the view model; every other
                        // section reports its cleared id.
                        if (fragment !is PVStatusFragment) {
                            viewModel.onClearBackStack(backStackEntry)
                        }

                    }
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            // An IndexOutOfBoundsException from getBackStackEntryAt ends the walk, and the trace
            // is printed instead of crashing.
            e.printStackTrace()
        }
    }

    /**
     * The top child fragment gets the first chance if it implements BackPressListener and returns
     * true. Otherwise, with two or more entries one is popped and true is returned. With one or
     * none, false lets the caller handle the press.
     */
    override fun onBackPressed(): Boolean {
        if (childFragmentManager.fragments.isNotEmpty()) {
            val lastActiveFragment = childFragmentManager.fragments.last()
            if (lastActiveFragment.isAdded && lastActiveFragment is BackPressListener) lastActiveFragment.onBackPressed()
                .takeIf { it }?.let {
                    return true
                }

        }

        return if (childFragmentManager.backStackEntryCount > 1) {
            val fragmentManager = childFragmentManager
            fragmentManager.popBackStackWithStateCheck(requireActivity() as PVBaseActivity)

            true
        } else {
            false
        }
    }

    /**
     * "TERMINATED" maps to RESULT_OK and every other state to RESULT_CANCELED. The full meta
     * travels under "META" in both cases.
     */
    private fun terminateWorkflow(meta: PVResultMetaData) {
        val intent = Intent()
        intent.putExtra("META", meta)
        val result =
            if (meta.workflowState == "TERMINATED") Activity.RESULT_OK else Activity.RESULT_CANCELED
        requireActivity().setResult(result, intent)
        requireActivity().finish()
    }

    /**
     * Shows the overlay transparent with the spinner hidden. This shares flProgressLayout with
     * showBlockingProgress, so whichever runs last decides its look and visibility.
     */
    private fun blockUiInteraction(shouldBlock: Boolean) {
        binding.progressBar.visibility = View.GONE
        binding.flProgressLayout.setBackgroundColor(
            ContextCompat.getColor(requireContext(), android.R.color.transparent)
        )

        binding.flProgressLayout.isVisible = shouldBlock
    }

    /**
     * Shows the same overlay with a white background and a visible spinner.
     */
    private fun showBlockingProgress(shouldBlock: Boolean) {
        binding.progressBar.visibility = View.VISIBLE
        binding.flProgressLayout.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.background_white)
        binding.flProgressLayout.isVisible = shouldBlock
    }

    /**
     * Retry restarts initialization. Observers already attached for this view are kept as they are.
     */
    private fun registerCallbacks() {
        binding.btnCta.registerCallback(object : ProgressButton.Callback {
            override fun onActionButtonClicked() {
                viewModel.onInitializationRetry(requireContext())
                observeViewModel()
            }
        })
    }

    private fun handleRedirection(redirectionMetaData: RedirectionMetaData) {
        redirectionLauncher.launch(redirectionMetaData)
    }

    /**
     * Shown as a short Snackbar anchored to the binding root.
     */
    private fun handleSnackBarError(error: String) {
        binding.let {
            val snackBar = Snackbar.make(
                it.root, error, Snackbar.LENGTH_SHORT
            )
            snackBar.show()
        }
    }

    private fun handleRedirectionResult(result: RedirectionResult) {
        viewModel.handleRedirectionResult(result)
    }

    /**
     * true shows the dialog built from the second value; false dismisses it and ignores the second
     * value.
     */
    private fun handleProgressDialog(progressDialogPair: Pair<Boolean, ProgressDialogUI>) {
        if (progressDialogPair.first) {
            showProgressDialog(progressDialogPair.second)
        } else {
            dismissProgressDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only camera results are forwarded to the media helper. Results for any other code stop
        // at the superclass.
        if (requestCode == PVMediaFetchHelper.CAMERA_REQUEST_CODE) {
            mediaFetchHelper.handleActivityResult(requestCode, data)
        }
    }

    /**
     * A single-permission result is passed on together with the current fetchMedia request. If
     * that request is null, the result is dropped.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        viewModel.fetchMedia.value?.let { mediaFetchHelper.performMediaAction(isGranted, it) }
    }

    /**
     * Used by requestCameraPermissions; the map of grants goes to handlePermissionResult.
     */
    private val mediaRequestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            handlePermissionResult(permissions)
        }

    /**
     * The picked document uri is passed on as is, null included, for the helper to handle.
     */
    private val documentLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(
            PVOpenDocument()
        ) { uri ->
            mediaFetchHelper.handleCallbackForUri(uri)
        }

    /**
     * PickVisualMedia returns null when the user leaves without choosing, which is reported as a
     * failure on the current fetch request.
     */
    private val pickMedia =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                mediaFetchHelper.handleImagePickedFromGallery(uri)
            } else {
                viewModel.fetchMedia.value?.mediaFetchCallback?.onMediaFetchFailed()
            }
        }

    private fun dismissProgressDialog() {
        // A dialog under this tag that is not a ProgressDialogFragment is left alone.
        val progressDialog = getDialog<DialogFragment>("ProgressDialogFragment") as? ProgressDialogFragment
        progressDialog?.dismissWithStateCheck("ProgressDialogFragment")
    }

    /**
     * At the first missing permission, the whole array is requested in one prompt, including
     * permissions already granted. If none are missing, or the array is empty, status 0 is set
     * with no prompt.
     */
    fun requestCameraPermissions(permissions: Array<String>) {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(), permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                mediaRequestPermissionLauncher.launch(permissions)
                return
            }
        }
        viewModel.setPermissionGrantedStatus(0)
    }

    /**
     * An empty map, which the multiple-permission contract returns when the request is
     * interrupted, changes nothing. Any denial shows the dialog; if all are granted, the dialog is
     * dismissed and status 0 is set.
     */
    private fun handlePermissionResult(grantResults: Map<String, Boolean>) {
        if (grantResults.isNotEmpty()) {
            for ((_, value) in grantResults) {
                if (!value) {
                    showPermissionsDialog()
                    return
                }
            }
            if (isFragmentLive()) permissionDialog?.dismiss()
            viewModel.setPermissionGrantedStatus(0)
        }
    }

    private fun showPermissionsDialog() {
        // The previous dialog is dismissed before its reference is overwritten, so only the latest
        // one is kept.
        if (isFragmentLive()) permissionDialog?.dismiss()

        permissionDialog = MPermissionDialogImp(activity, object :
            MPermissionDialog.PermissionDialogListener {
            // The primary button logs its click and asks again for the same permission list, which
            // restarts the request-result-dialog loop.
            override fun requestPermission() {
                viewModel.checkPermissions.value?.let {
                    sendEvent("PERMISSION_CTA_CLICKED", hashMapOf(
                        "CTA_CLICKED" to "PRIMARY_CTA",
                        "pvButtonText" to getString(R.string.allow_permission),
                        "PV_BUTTON_TEXT" to getString(R.string.allow_permission)
                    ))
                    requestCameraPermissions(it)
                }
            }

            // The secondary button logs its text, or "EMPTY", and runs the configured secondary
            // action when there is one.
            override fun onSecondaryActionClicked() {
                sendEvent(
                    "PERMISSION_CTA_CLICKED",
                    hashMapOf(
                        "CTA_CLICKED" to "SECONDARY_CTA",
                        "pvButtonText" to (viewModel.permissionDeniedMetaData?.secondaryActionText
                            ?: ("EMPTY")),
                        "PV_BUTTON_TEXT" to (viewModel.permissionDeniedMetaData?.secondaryActionText
                            ?: ("EMPTY")),
                    )
                )

                viewModel.permissionDeniedMetaData?.secondaryAction?.let {
                    viewModel.handleAction(it)
                }
            }
        })
        permissionDialog?.let {
            it.setCancelable(false)
            // The flag is true if any permission in the list still allows a rationale. A
            // false value after a denial picks the go-to-settings wording.
            var mRequestPermission = false
            viewModel.checkPermissions.value?.forEach { permission ->
                mRequestPermission = mRequestPermission ||
                    ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)
            }
            // Logs the requested permissions as one comma-separated string, or "EMPTY" when there
            // is no list.
            sendEvent(
                "PERMISSION_ALERT_LOADED", hashMapOf(
                    "PERMISSION_TYPE" to (viewModel.checkPermissions.value?.toList()
                        ?.joinToString(", ") ?: "EMPTY")
                )
            )
            // Without denial metadata, default strings are used. With metadata, its title,
            // subtitle and secondary text are used, but the primary text is the allow string
            // whenever a rationale is still allowed, and otherwise the metadata's text or the
            // settings string.
            if (viewModel.permissionDeniedMetaData == null) {
                permissionDialog?.show(
                    getString(R.string.permission_denied_capture_selfie), getString(
                        if (mRequestPermission) R.string.allow_permission else R.string.go_to_settings
                    ), mRequestPermission, false
                )
            } else {
                permissionDialog?.show(
                    viewModel.permissionDeniedMetaData?.title
                        ?: getString(R.string.permission_denied_capture_selfie),
                    viewModel.permissionDeniedMetaData?.subTitle,
                    if (mRequestPermission) getString(R.string.allow_permission)
                    else viewModel.permissionDeniedMetaData?.primaryActionText
                        ?: getString(R.string.go_to_settings),
                    mRequestPermission,
                    false,
                    viewModel.permissionDeniedMetaData?.secondaryActionText
                )
            }
        }
    }

    private fun launchMediaCaptureActivity(captureMediaMetaData: CaptureMediaMetaData) {
        // Type 1 opens the camera, type 2 opens signature drawing, and any other value is ignored.
        when (captureMediaMetaData.mediaType) {
            1 -> {
                launchImageCaptureActivity()
            }
            2 -> {
                launchDrawSignatureActivity()
            }
        }
    }

    private fun launchImageCaptureActivity() {
        // The file is named after the current millisecond time.
        val fileUri = PVFileUtils.getOutputMediaFileInPrivateDirectory(
            1, System.currentTimeMillis().toString(), requireContext()
        )
        if (fileUri != null) {
            // The FileProvider authority is the package name plus ".fileprovider" and has to match
            // a provider declared for the app, or getUriForFile throws.
            cameraImageUri = FileProvider.getUriForFile(
                requireContext(), "${requireActivity().packageName}.fileprovider", fileUri
            )
            imagePath = fileUri.absolutePath
        }

        // When file creation returns null the fields keep their earlier values, and the launch
        // happens only when both fields are non-null.
        safeLet(cameraImageUri, imagePath) { _, imagePath ->
            val intent = ImageCaptureActivity.getIntentForImageCaptureWithPath(
                requireContext(), CaptureImageDetails(CameraConstants.CameraType.SELFIE_CAMERA, imagePath, null)
            )
            mediaCaptureLauncher.launch(intent)
        }

    }

    private fun launchDrawSignatureActivity() {
        // The helper returns a uri and path pair; a null result leaves both fields as they were.
        PVFileUtils.generateTemporaryFileAndGetPath(requireContext())?.let {
            cameraImageUri = it.first
            imagePath = it.second
        }


        safeLet(cameraImageUri, imagePath) { _, imagePath ->
            val intent = SignatureCaptureActivity.getIntentForSignatureCaptureActivity(
                requireContext(), CaptureSignatureDetails(imagePath)
            )
            signatureCaptureLauncher.launch(intent)
        }

    }

    private fun launchMediaViewerActivity(imagePath: String) {
        // The toolbar stays hidden until mediaViewerLauncher receives RESULT_OK.
        activityListener.updateToolbarVisibility(false)
        val intent = MediaViewerActivity.getIntentForSignatureCaptureActivity(
            requireContext(), imagePath
        )
        mediaViewerLauncher.launch(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the key that getMetaData reads first.
        outState.putSerializable("PV_META_DATA", pvMetaData)
        try {
            // The compressed view-model state is what initVM restores on recreation. A failure is
            // logged as an event and the remaining values are still saved.
            outState.putByteArray("OSI_META_DATA", viewModel.getOSIMetaData().gzipCompress())
        } catch (e: Exception) {
            viewModel.sendEvent(
                action = "PV_OSI_META_DATA_SAVE_ERROR",
                meta = hashMapOf(
                    "ERROR_MESSAGE" to e.message.toString()
                )
            )
        }
        // The capture uri and path survive recreation so that a camera or signature result
        // arriving afterwards can still find its file.
        outState.putParcelable("PV_IMAGE_URI", cameraImageUri)
        outState.putString("PV_IMAGE_PATH", imagePath)
    }

    override fun onActionSelection(action: BaseSectionAction) {
        // Actions picked in generic dialogs get the same handling as view-model actions.
        viewModel.handleAction(action)
    }

    override fun sendEvent(action: String, meta: HashMap<String, Any>?) {
        viewModel.sendEvent(action, meta)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        observersRegistered = false
    }

    companion object {
        /**
         * Stores the metadata, possibly null, under the key getMetaData reads from the arguments;
         * with null, initVM skips initialization.
         */
        fun newInstance(metaData: PVMetaData?) : PVContainerFragment {
            val fragment = PVContainerFragment()
            val bundle = Bundle()
            bundle.putSerializable("PV_META_DATA", metaData)
            fragment.arguments = bundle
            return fragment
        }
    }
}
