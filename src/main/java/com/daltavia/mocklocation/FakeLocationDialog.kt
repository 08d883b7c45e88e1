package com.daltavia.mocklocation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.daltavia.R
import com.daltavia.databinding.DialogFakeLocationBinding

class FakeLocationDialog(

    private val listener: Listener? = null

) : DialogFragment() {

    interface Listener {
        fun refreshClicked()
    }


    private lateinit var binding: DialogFakeLocationBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Back press and outside taps cannot dismiss this dialog; refresh is the only action
        // offered.
        isCancelable = false
        binding = DialogFakeLocationBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getTheme(): Int = R.style.FullScreenDialogStyle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Refresh only notifies the listener; this handler does not close the dialog. A dialog the
        // system recreated has no listener of its own and notifies its host instead.
        binding.btnRefresh.setOnClickListener { (listener ?: parentFragment as? Listener ?: activity as? Listener)?.refreshClicked() }
    }
}
