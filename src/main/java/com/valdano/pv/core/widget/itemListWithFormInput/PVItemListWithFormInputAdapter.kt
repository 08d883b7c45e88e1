/*
 * Shows a RecyclerView list of rows that each pair an icon with a text input, checks the typed
 * text through a per-row PVItemWithFormInputVM and reports taps and validity to a Callback. Each
 * bind gives the row a new VM. The adapter keeps the binding's text watcher, VM and debounced
 * error job in maps keyed by binding, so a reused row first drops the previous watcher, observers
 * and job before attaching new ones. Typed text is written into the item's defaultValue, which
 * restores the input when a selected row is bound again. Each change calls checkValidity at once,
 * and a debounced flow later calls checkForErrorCases.
 */
package com.valdano.pv.core.widget.itemListWithFormInput

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valdano.pv.R
import com.valdano.pv.databinding.PvItemWithFormInputBinding
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import obsavex.R.color
import obsavex.util.textInputAsFlow

class PVItemListWithFormInputAdapter(
    val list: List<ItemWithFormInputListItem>,
    val componentData: PVItemListWithFormInputComponentData,
    val lifecycleOwner: LifecycleOwner,
) : RecyclerView.Adapter<PVItemListWithFormInputAdapter.ItemWithFormInputListItemViewHolder>() {
    /**
     * Read by the valid observers when a value arrives, while each holder keeps the value that was
     * current when it was created.
     */
    var callback: Callback? = null

    /**
     * Keyed by binding rather than position because one binding is reused across positions; after
     * each bind, each map holds what that bind attached.
     */
    private val textWatchers = mutableMapOf<PvItemWithFormInputBinding, TextWatcher>()
    private val boundVMs = mutableMapOf<PvItemWithFormInputBinding, PVItemWithFormInputVM>()
    private val errorJobs = mutableMapOf<PvItemWithFormInputBinding, Job>()

    inner class ItemWithFormInputListItemViewHolder(
        private val binding: PvItemWithFormInputBinding,
        private val callback: Callback?,
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindView(item: ItemWithFormInputListItem) {
            binding.setValue(item)
            binding.setFormDetails(componentData.formDetails)
            // The old watcher must come off before the text is reset; otherwise clearing the text
            // would fire it and overwrite the previous item's defaultValue with an empty string.
            textWatchers.remove(binding)?.let { binding.editText.removeTextChangedListener(it) }
            binding.editText.setText(null)
            // Only selected rows get their stored text back; other rows start empty even if they
            // held text before.
            if (item.isSelected) {
                item.defaultValue?.let {
                    binding.editText.setText(it)
                }
            }
            binding.root.setOnClickListener {
                binding.editText.requestFocus()
                // The item is read by adapterPosition at click time, so it matches where the
                // holder sits now; a null defaultValue is sent as an empty string.
                callback?.onItemSelected(list[adapterPosition].id, list[adapterPosition].defaultValue ?: "")
            }
            Glide.with(binding.ivIcon.context)
                .load(item.imageUrl)
                .placeholder(R.drawable.placeholder_pv_account_balance_bank)
                .error(R.drawable.placeholder_pv_account_balance_bank)
                .into(binding.ivIcon)

            // A new VM is made for each bind; observeLiveData removes the observers left on the VM
            // this binding had before.
            val vm = PVItemWithFormInputVM(componentData, item)
            setupFormInput(binding, item, vm)
            observeLiveData(lifecycleOwner, binding, vm)
            // The restored text is checked once the observers are on, so a reselected row reports
            // its value again.
            if (item.isSelected) item.defaultValue?.let { vm.checkValidity(it) }
        }
    }

    fun setupFormInput(binding: PvItemWithFormInputBinding, item: ItemWithFormInputListItem, vm: PVItemWithFormInputVM) {
        formErrorWithDebounce(binding, vm)
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(input: CharSequence, start: Int, before: Int, count: Int) {
                // Deleting the last character sets the flag back to false, which keeps validation
                // messages hidden for an empty field.
                vm.isEditedAtLeastOnce = TextUtils.isEmpty(input).not()
                // Each keystroke returns the field to the helper state and clears any error, so
                // setErrorText can show the next message.
                binding.inputParent.isHelperTextEnabled = true
                binding.inputParent.isErrorEnabled = false
                binding.inputParent.error = null
                binding.inputParent.helperText = componentData.formDetails?.hintText
                binding.tvInputFormTitle.setTextColor(ContextCompat.getColor(binding.root.context, color.colorTextPrimary))
                // Storing the text on the item lets it be restored after the row is recycled.
                item.defaultValue = binding.editText.text.toString()
                vm.checkValidity(item.defaultValue ?: "")
            }

            override fun beforeTextChanged(input: CharSequence, start: Int, count: Int, after: Int) {}

            // Moves the cursor to the end when it sits at the start after editing or is already at the end
            override fun afterTextChanged(editable: Editable) {
                val length = binding.editText.text?.length ?: 0
                val selection = binding.editText.selectionStart
                if (selection == 0 && vm.isEditedAtLeastOnce) {
                    binding.editText.setSelection(length)
                } else if (selection == length) {
                    binding.editText.setSelection(length)
                }
            }
        }.also { textWatchers[binding] = it })
    }

    fun observeLiveData(lifecycleOwner: LifecycleOwner, viewDataBinding: PvItemWithFormInputBinding, vm: PVItemWithFormInputVM) {
        // put returns the VM last bound to this binding; its four LiveData lose this owner's
        // observers, so they stop writing into the reused views.
        boundVMs.put(viewDataBinding, vm)?.let {
            it.validationMsg.removeObservers(lifecycleOwner)
            it.valid.removeObservers(lifecycleOwner)
            it.placeholderTextML.removeObservers(lifecycleOwner)
            it.helperText.removeObservers(lifecycleOwner)
        }
        vm.validationMsg.observe(lifecycleOwner) { text ->
            if (TextUtils.isEmpty(text).not() && vm.isEditedAtLeastOnce) {
                setErrorText(text, viewDataBinding)
            } else {
                setHelperText(vm.componentData.formDetails?.hintText, viewDataBinding)
            }
        }
        vm.valid.observe(lifecycleOwner) {
            // Null values are skipped, and the value reported is the text in the field at that
            // moment.
            it?.let {
                callback?.setFieldData(
                    isValid = it,
                    isSelected = vm.item.isSelected,
                    selectedId = vm.item.id,
                    value = viewDataBinding.editText.text.toString()
                )
            }
        }
        vm.placeholderTextML.observe(lifecycleOwner) {
            viewDataBinding.editText.hint = it
        }
        vm.helperText.observe(lifecycleOwner) {
            viewDataBinding.inputParent.helperText = it
        }
    }

    @ExperimentalCoroutinesApi
    private fun formErrorWithDebounce(viewDataBinding: PvItemWithFormInputBinding, vm: PVItemWithFormInputVM) {
        // put returns the job from the previous bind of this binding, and cancelling it leaves one
        // debounced flow per row.
        errorJobs.put(viewDataBinding, viewDataBinding.editText.textInputAsFlow()
            .map { it }
            .debounce(componentData.formDetails?.errorMessageTimerInMs ?: 500L)
            .onEach {
                vm.checkForErrorCases()
            }.launchIn(TaskManager.taskUI))?.cancel()
    }

    private fun setErrorText(message: String?, viewDataBinding: PvItemWithFormInputBinding) {
        // Writes only when no error is showing, so a later message does not replace one already
        // shown until the text watcher clears it.
        if (TextUtils.isEmpty(viewDataBinding.inputParent.error)) {
            viewDataBinding.inputParent.isErrorEnabled = true
            viewDataBinding.inputParent.isHelperTextEnabled = false
            viewDataBinding.inputParent.error = message
            viewDataBinding.tvInputFormTitle.setTextColor(ContextCompat.getColor(viewDataBinding.root.context, color.colorTextError))
        }
    }

    private fun setHelperText(message: String?, viewDataBinding: PvItemWithFormInputBinding) {
        // Likewise fills the helper text only when it is empty; the text watcher already sets
        // hintText on each change.
        if (TextUtils.isEmpty(viewDataBinding.inputParent.helperText)) {
            viewDataBinding.inputParent.isHelperTextEnabled = true
            viewDataBinding.inputParent.isErrorEnabled = false
            viewDataBinding.inputParent.helperText = message
            viewDataBinding.tvInputFormTitle.setTextColor(ContextCompat.getColor(viewDataBinding.root.context, color.colorTextPrimary))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemWithFormInputListItemViewHolder = ItemWithFormInputListItemViewHolder(
        DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.pv_item_with_form_input, parent, false),
        callback
    )

    override fun onBindViewHolder(holder: ItemWithFormInputListItemViewHolder, position: Int) {
        holder.bindView(list[position])
    }

    override fun getItemCount(): Int = list.size

    /**
     * onItemSelected fires on a row tap, and setFieldData fires on each non-null valid value with
     * that row's selection state and id.
     */
    interface Callback {
        fun onItemSelected(id: String, value: String)
        fun setFieldData(
            isValid: Boolean,
            isSelected: Boolean?,
            selectedId: String?,
            value: String?,
        )
    }
}
