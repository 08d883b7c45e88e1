package com.valdano.pv.core.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.valdano.pv.R
import com.valdano.pv.databinding.ActivityPvWebViewBinding

/**
 * An activity that renders a web page in a WebView below a toolbar.
 *
 * This activity is designed to be launched with an intent containing the target URL,
 * and optionally a toolbar title and a toolbar color. Back navigation goes back in the
 * WebView history first, and leaves the activity once there is no history left.
 *
 * @see ActivityPvWebViewBinding
 */
class PVWebViewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPvWebViewBinding
    private var url: String? = null
    private var toolbarTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pv_web_view)

        url = intent.getStringExtra("WEBVIEW_URL")
        // A missing title becomes an empty string, so the toolbar shows no title.
        toolbarTitle = intent.getStringExtra("WEBVIEW_TOOLBAR_TITLE") ?: ""


        binding.toolbar.title = toolbarTitle
        // COLOR_PRIMARY is read as a color int and falls back to R.color.toolbar_background when
        // absent.
        binding.toolbar.setBackgroundColor(
            intent.getIntExtra(
                "COLOR_PRIMARY",
                getColor(R.color.toolbar_background)
            )
        )
        setSupportActionBar(binding.toolbar)

        // The navigation icon goes through the dispatcher, so it walks the WebView history exactly
        // like system back.
        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        registerBackPress()


        val webView = binding.webView
        setupWebViewClient(webView)

        // A null or blank URL loads nothing and closes the activity at once.
        if (!loadUrl(url)) {
            finish() // Finish immediately if no url is provided
        }
    }

    private fun registerBackPress() {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    // The callback is disabled before re-dispatching so the press reaches the next
                    // handler, or the default finish. Otherwise the dispatcher would call this
                    // callback again and loop. It is re-enabled so later presses walk the history
                    // again.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * Configures the WebView client and its settings.
     *
     * This function sets up:
     * - A [WebViewClient] that lets the WebView itself load every URL.
     * - [WebSettings] enabling JavaScript, DOM storage and a wide viewport.
     *
     * @param webView The [WebView] instance to be configured.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebViewClient(webView: WebView) {
        // Configure WebView settings
        val settings: WebSettings = webView.settings
        settings.useWideViewPort = true
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning false keeps every navigation, including redirects, inside this WebView
                // instead of handing it to another app.
                return false
            }
        }
    }

    private fun loadUrl(url: String?): Boolean {
        // Whitespace-only URLs such as "  " count as missing.
        return if (url.isNullOrBlank()) {
            false
        } else {
            binding.webView.loadUrl(url)
            true
        }
    }
}
