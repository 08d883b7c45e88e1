package com.valdano.business.pv

import android.app.Dialog
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.valdano.business.pv.action.sendSms.SendSmsVM
import com.valdano.business.pv.databinding.SendSmsDialogBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The business extension's SMS dialog: send_sms_dialog inflates through the app's merged binder mapper
 * (the business mapper), shows its SendSmsVM's texts and hands the SIM picked back to the view model.
 * Nothing in the tree opens it, so the test shows it as a dialog would.
 */
@RunWith(RobolectricTestRunner::class)
class SendSmsDialogTest {

    @Test
    fun theSmsDialogShowsItsViewModelAndTakesTheSimPicked() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .apply { get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
        val vm = SendSmsVM().apply {
            loading.value = false
            title.value = "Verify your number"
            simOneCarrier.value = "Carrier One"
            simTwoCarrier.value = "Carrier Two"
        }

        val binding = DataBindingUtil.inflate<SendSmsDialogBinding>(activity.layoutInflater, R.layout.send_sms_dialog, null, false)
        // The owner first, as a started screen would set it: its start runs the bindings before the view model is in
        binding.lifecycleOwner = activity
        binding.setVariable(BR.vm, vm)
        val dialog = Dialog(activity).apply { setContentView(binding.root); show() }
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(dialog.isShowing)
        assertEquals("Verify your number", binding.titleTV.text.toString())
        assertEquals("Carrier Two", binding.simTwoCarrierTV.text.toString())
        assertEquals(View.GONE, binding.loaderContainer.visibility)

        binding.simTwoContainer.performClick()
        assertEquals(1, vm.selectedSimIndex.value)
    }
}
