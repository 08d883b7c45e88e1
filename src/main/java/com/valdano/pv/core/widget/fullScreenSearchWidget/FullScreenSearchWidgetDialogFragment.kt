/*
 * Shows a full-screen dialog where the user types a query, scrolls paged results and picks an
 * item. newInstance puts the component data into the arguments, and onCreate reads it back to
 * build a dialog view model through the factory. onCreateView inflates the binding, attaches the
 * list adapter, then registers observers before the view listeners. Keystrokes, scroll-to-end,
 * clear, item clicks and back are forwarded to the view model. Its LiveData and searchedText field
 * drive the list, the not-found card, the clear button and toasts. When isSearchWidgetOpen turns
 * false, the view model's selected item is passed to callBack. callBack must be assigned before
 * that happens.
 */
package com.valdano.pv.core.widget.fullScreenSearchWidget

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.Observable
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.pv.R
import com.valdano.pv.core.util.showToast
import com.valdano.pv.databinding.FullPageSearchWidgetDialogBinding

class FullScreenSearchWidgetDialogFragment : DialogFragment() {
    private lateinit var fullScreenSearchComponentData: FullScreenSearchComponentData
    /**
     * Held only on the instance and not in the arguments bundle.
     */
    private var sectionActionHandler: SectionActionHandler? = null
    lateinit var binding: FullPageSearchWidgetDialogBinding
    lateinit var vm: FullScreenSearchWidgetDialogVM
    /**
     * Accessing this before it is assigned throws UninitializedPropertyAccessException when the
     * widget reports closed.
     */
    lateinit var callBack: SearchWidgetCallBack
    /**
     * Kept so onDestroyView can detach it. The observable field belongs to the view model, which
     * lives longer than the view.
     */
    private var searchedTextCallback: Observable.OnPropertyChangedCallback? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before onCreateView, which reads vm.
        initValues()
        // setStyle only takes effect when called before the dialog is created, which is why it
        // runs here.
        enableFullScreen()
    }

    companion object {
        fun newInstance(
            fullScreenSearchComponentData: FullScreenSearchComponentData,
            sectionActionHandler: SectionActionHandler,
        ): FullScreenSearchWidgetDialogFragment =
            FullScreenSearchWidgetDialogFragment().apply {
                arguments =
                    Bundle().apply {
                        putSerializable("SECTION_COMPONENT_DATA", fullScreenSearchComponentData)
                    }
                this.sectionActionHandler = sectionActionHandler
            }
    }

    private fun initValues() {
        // Both branches throw if the argument is missing. On API 33 and above the typed overload
        // is used; older versions cast the untyped result.
        fullScreenSearchComponentData =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable(
                    "SECTION_COMPONENT_DATA",
                    FullScreenSearchComponentData::class.java,
                )!!
            } else {
                arguments?.getSerializable(
                    "SECTION_COMPONENT_DATA",
                ) as FullScreenSearchComponentData
            }
        val componentViewModelFactory =
            FullScreenSearchViewModelFactory(fullScreenSearchComponentData)
        // The fragment is the store owner, so the same view model is returned across configuration
        // changes.
        vm =
            ViewModelProvider(this, componentViewModelFactory).get(FullScreenSearchWidgetDialogVM::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding =
            FullPageSearchWidgetDialogBinding.bind(
                inflater.inflate(
                    R.layout.full_page_search_widget_dialog,
                    container,
                    false,
                ),
            )

        binding.apply {
            vm = this@FullScreenSearchWidgetDialogFragment.vm
            sectionActionHandler = this@FullScreenSearchWidgetDialogFragment.sectionActionHandler
        }
        initViews()

        return binding.root
    }

    /**
     * Runs on every scroll-state change, so onScrollEnd can fire several times while the list sits
     * at its bottom. canScrollVertically(1) is false once nothing is left below.
     */
    class CustomScrollListener(
        private val vm: FullScreenSearchWidgetDialogVM,
    ) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int,
        ) {
            if (!recyclerView.canScrollVertically(1)) {
                vm.onScrollEnd()
            }
        }
    }

    private fun initViews() {
        // The adapter shares the searchedText field and starts from the list's current value.
        val adapter =
            FullScreenSearchListAdapter(
                vm.searchResultList.value as List<SearchItem>?,
                vm.searchedText,
            )
        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        binding.recyclerview.adapter = adapter
        binding.editTextTopBar.requestFocus()
        // Observers are registered before setViewListeners, so the adapter and views are already
        // wired when input starts.
        setObserver(this, adapter, vm, binding)
        setViewListeners()
    }

    private fun enableFullScreen() {
        setStyle(STYLE_NORMAL, android.R.style.ThemeOverlay_Material_ActionBar)
    }

    private fun setObserver(
        lifecycleOwner: LifecycleOwner,
        adapter: FullScreenSearchListAdapter,
        vm: FullScreenSearchWidgetDialogVM,
        binding: FullPageSearchWidgetDialogBinding,
    ) {
        vm.searchResultList.observe(lifecycleOwner) {
            adapter.updateList(it)
        }

        // The card is shown only when the limit is exceeded and a non-empty message is enabled.
        // Otherwise it is hidden, unless a not-found result currently owns it.
        vm.scrollLimitExceeded.observe(lifecycleOwner) { limitExceeded ->
            if (limitExceeded &&
                vm.fullScreenSearchComponentData.maxSeenOffsetDetails != null &&
                vm.fullScreenSearchComponentData.maxSeenOffsetDetails?.isMessageEnabled == true &&
                !vm.fullScreenSearchComponentData.maxSeenOffsetDetails?.message.isNullOrEmpty()
            ) {
                binding.notFoundCard.visibility = View.VISIBLE
                binding.notFoundText.text =
                    vm.fullScreenSearchComponentData.maxSeenOffsetDetails?.message
            } else if (vm.resultNotFoundForThisText.value != true) {
                binding.notFoundCard.visibility = View.GONE
            }
        }

        // LiveData delivers its current value on observe, so a false value already present
        // triggers the callback at once.
        vm.isSearchWidgetOpen.observe(lifecycleOwner) {
            if (!it) {
                callBack.onItemSelected(vm.selectedItem.value)
            }
        }

        // Not invoked on registration, so the clear button keeps its layout visibility until the
        // text first changes.
        vm.searchedText.addOnPropertyChangedCallback(
            object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(
                    sender: Observable?,
                    propertyId: Int,
                ) {
                    val text = vm.searchedText.get()
                    if (!text.isNullOrEmpty()) {
                        binding.clearBtn.visibility = View.VISIBLE
                    } else {
                        binding.clearBtn.visibility = View.GONE
                    }
                }
            }.also { searchedTextCallback = it },
        )

        vm.showToast.observe(lifecycleOwner) {
            // A null message falls back to the generic error string.
            requireContext().showToast(it ?: getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
        }
    }

    private fun setViewListeners() {
        binding.editTextTopBar.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // Fires on every edit, including the edit that clearText causes.
                    vm.onTextInput(s.toString())
                }
            },
        )

        binding.recyclerview.addOnScrollListener(CustomScrollListener(vm))

        binding.clearBtn.setOnClickListener {
            vm.clearText()
        }

        (binding.recyclerview.adapter as FullScreenSearchListAdapter).onClickListener = { item: SearchItem? ->
            vm.onItemClicked(item)
        }

        binding.backBtnFullScreen.setOnClickListener {
            vm.onBackClicked()
        }
    }

    /**
     * Removed before super so the view model's field holds no reference to this destroyed binding.
     */
    override fun onDestroyView() {
        searchedTextCallback?.let { vm.searchedText.removeOnPropertyChangedCallback(it) }
        searchedTextCallback = null
        super.onDestroyView()
    }

    /**
     * Receives null when the view model's selection is empty at close.
     */
    interface SearchWidgetCallBack {
        fun onItemSelected(selectedItem: SearchItem?)
    }
}
