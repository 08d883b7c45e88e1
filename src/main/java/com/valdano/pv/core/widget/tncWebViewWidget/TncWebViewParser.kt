package com.valdano.pv.core.widget.tncWebViewWidget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.valdano.pv.R
import com.valdano.pv.databinding.TnCWebviewBinding
import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

/**
 * FULL_SCREEN_WEB_VIEW_WIDGET: loads the component's url in a web view, with the progress bar up
 * while a page loads. When the component asks for the section to be validated from the web, the
 * page reports validity through the view model's validation handler (its validationCallback);
 * otherwise the widget does not hold the section back.
 */
class TncWebViewParser : ViewParser<TncWebViewVM, TnCWebviewBinding>() {

    companion object {
        /**
         * The name the page calls the validation handler by. The code names none; the handler's
         * class name stands for it.
         */
        const val VALIDATION_HANDLER_NAME = "PVValidationHandler"

        private val instance = TncWebViewParser()

        fun getInstance(): TncWebViewParser = instance
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun createView(
        context: Context,
        vm: TncWebViewVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<TnCWebviewBinding, TncWebViewVM>
    ): Pair<View, BaseComponentVM> {
        val binding = DataBindingUtil.inflate<TnCWebviewBinding>(
            LayoutInflater.from(context),
            R.layout.tn_c_webview,
            parent,
            false
        )
        binding.lifecycleOwner = lifecycleOwner
        binding.vm = vm
        binding.webView.settings.javaScriptEnabled = true
        if (vm.componentData.validateSectionFromWeb == true) {
            binding.webView.addJavascriptInterface(vm.validationHandler, VALIDATION_HANDLER_NAME)
        } else {
            vm.updateValidity(true)
        }
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                vm.setProgressBarVisibility(true)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                vm.setProgressBarVisibility(false)
            }
        }
        vm.componentData.url?.let { binding.webView.loadUrl(it) }
        val view = styleApplicator.applyStyle(binding, vm)
        return Pair(view, vm)
    }

    override fun getType(): String = "FULL_SCREEN_WEB_VIEW_WIDGET"
}
