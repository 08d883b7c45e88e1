/*
 * Hosts one rendered section. It reads the section id and an optional back-press action from its
 * arguments, gives the shared view model the two containers to render into, and reports a load
 * event. When the section's live data is a PVLiveData, the analytics metadata from the arguments
 * is copied onto it before rendering starts. Back presses, pause and resume are passed on to the
 * view model and the live data.
 */
package com.valdano.pv.core.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.pv.core.legacy.contract.BackPressListener
import com.valdano.pv.core.model.AnalyticsData
import com.valdano.pv.core.workflow.PVLiveData
import com.valdano.pv.databinding.PhonepeVerifiedSectionFragmentBinding

class PVSectionFragment : PVBaseFragment(), BackPressListener {

    private var overrideBackAction: BaseSectionAction? = null

    private lateinit var sectionId: String
    private lateinit var binding: PhonepeVerifiedSectionFragmentBinding

    private var analyticsMetadata: AnalyticsData? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PhonepeVerifiedSectionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initArguments()
        // This check guards the cast on the next line, so any other live data type gets no
        // analytics metadata.
        if(viewModel.section.sectionViewModel.sectionLiveData is PVLiveData) {
            analyticsMetadata = arguments?.getSerializable("ANALYTICS_META_DATA") as? AnalyticsData
            (viewModel.section.sectionViewModel.sectionLiveData as PVLiveData).analyticsMetadata = analyticsMetadata        }
        viewModel.initiateRendering(
            viewLifecycleOwner,
            binding.container,
            binding.llFloatingContainer,
            sectionId
        )
        viewModel.pvDependencies.sectionActionHandler?.sendAnalyticsEvent(
            "SECTION_LOAD_EVENT",
            hashMapOf("SECTION_ID" to sectionId)
        )
    }

    private fun initArguments() {
        // A missing id becomes "EMPTY", so the early return below fires only for an empty-string
        // argument, and overrideBackAction then stays null.
        sectionId = arguments?.getString("SECTION_ID") ?: "EMPTY"
        if (TextUtils.isEmpty(sectionId)) return
        overrideBackAction =
            arguments?.getSerializable("BACK_PRESS_ACTION") as? BaseSectionAction?
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("BACK_PRESS_ACTION", overrideBackAction)
        outState.putSerializable("ANALYTICS_META_DATA", Gson().toJson(analyticsMetadata))
    }

    /**
     * Returning true marks the press as handled by the override action. Otherwise the view model
     * is told, and false lets the default back handling run.
     */
    override fun onBackPressed(): Boolean {
        viewModel.sendEvent("PV_BACK_PRESS", hashMapOf<String, Any>())
        overrideBackAction?.let {
            viewModel.handleAction(it)
            return true
        }
        viewModel.onSectionBackPress(sectionId)
        return false
    }

    override fun onPause() {
        // The flag is true only between onPause and the next onResume, so observers of the live
        // data can tell when the fragment is paused.
        viewModel.section.sectionViewModel.sectionLiveData.onFragmentPauseState.value = true
        super.onPause()
    }

    override fun onResume() {
        viewModel.section.sectionViewModel.sectionLiveData.onFragmentPauseState.value = false
        super.onResume()
    }
}
