/*
 * Runs a redirection flow in a WebView, configured from a RedirectionMetaData read from saved
 * state or the launching intent, and finishes with a result once a URL matches a trap pattern or
 * the user leaves. onCreate binds the layout, restores the metadata, configures the WebView,
 * chrome client and toolbar, then loads the URL only when the base class reports every permission
 * granted. Navigations pass through the WebViewClient, which calls handleUrlLoading. A match there
 * sets RESULT_OK with the matched pattern under "RESULT_TRAP" and finishes. Metadata flags also
 * control provider settings, progress dialogs, back navigation, exit confirmation and popup
 * windows, and analytics events record loads and trapped transitions.
 */
package com.valdano.pv.core.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil

import com.valdano.base.section.model.TemplateData
import com.valdano.pv.R
import com.valdano.pv.core.AnalyticsHolder
import com.valdano.pv.core.legacy.fragment.GenericDialogFragment
import com.valdano.pv.core.legacy.fragment.ProgressDialogFragment
import com.valdano.pv.core.model.metadata.RedirectionMetaData
import com.valdano.pv.core.ui.customviews.LollipopFixedWebView
import com.valdano.pv.core.util.dismissWithStateCheck
import com.valdano.pv.core.util.getDialog
import com.valdano.pv.core.util.isActivityLive
import com.valdano.pv.databinding.PhonepeVerifiedRedirectionActivityBinding

import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern

/**
 * Implements GenericDialogFragment.Callback so the exit-confirmation dialog's yes and no buttons
 * are delivered back to onDialogPositiveClicked and onDialogNegativeClicked.
 */
class RedirectionWebViewActivity : BasePermissionHandlerActivity(), GenericDialogFragment.Callback {

    /**
     * Assigned in onCreate before any other member runs. The WebViewClient, back callback and
     * dialogs all reach the WebView and toolbar through it.
     */
    lateinit var binding: PhonepeVerifiedRedirectionActivityBinding
    /**
     * Assigned only in loadUrl, to the initial URL. Later transition events therefore always
     * report that URL as PV_FROM_URL, or an empty string if nothing was loaded.
     */
    private var previousUrl: String? = null

    /**
     * Null when neither the saved state nor the intent carries one. Then nothing loads, no pattern
     * traps, and each flag compared with == true counts as off.
     */
    private var redirectionMeta: RedirectionMetaData? = null
    /**
     * Holds the page's pending file callback between onShowFileChooser and the chooser result. It
     * is cleared after delivery so each callback receives exactly one value.
     */
    private var mUploadMessage: ValueCallback<Array<Uri>>? = null

    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    private val fileChooserLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ result->
                if (mUploadMessage != null) {
                    // Converts the result code and returned intent into the picked Uris, or null
                    // when nothing was picked.
                    val results = WebChromeClient.FileChooserParams.parseResult(result.resultCode,result.data)
                    mUploadMessage!!.onReceiveValue(results)
                    mUploadMessage = null
                }
            }

    /**
     * Order matters: updateFromBundle must fill redirectionMeta before setupWebView and
     * setUpToolbar read it, and the URL loads only after the WebView is fully configured.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(
                this,
                R.layout.phonepe_verified_redirection_activity
        )
        binding.lifecycleOwner = this@RedirectionWebViewActivity
        updateFromBundle(savedInstanceState = savedInstanceState)
        setupWebView()
        setUpToolbar(redirectionMeta?.shouldShowToolbar,redirectionMeta?.toolbarTitle)
        checkPermissionsAndLoadUrl()
    }
    /**
     * When any permission is missing, nothing is loaded by this method.
     */
    override fun checkPermissionsAndLoadUrl()
    {
        if(isAllPermissionsGranted())
            loadUrl()

    }
    /**
     * Does nothing when the metadata or its url is null. The header map is sent with this initial
     * request only, not with later navigations the page makes.
     */
    override fun loadUrl()
    {
        redirectionMeta?.let {
            it.url?.let { url->
                val additionalHeaders :Map<String,String> = hashMapOf("X-SOURCE-PLATFORM" to "Android")
                binding.webView.loadUrl(url, additionalHeaders)
                previousUrl = url
                sendEvent("PV_REDIRECTION_HURDLE_WEBVIEW_LOADED", hashMapOf("PV_URL" to url, "PV_REDIRECTION_PROVIDER_TYPE" to getRedirectionProviderType()))
            }
        }
    }

    /**
     * Saved state takes precedence over the intent extra, so after recreation the copy written by
     * onSaveInstanceState is used. On a fresh launch savedInstanceState is null and the intent
     * extra is read. API 33+ uses the typed getSerializable overload. Older versions use the
     * untyped one with as?, so a value of another type becomes null instead of throwing.
     */
    private fun updateFromBundle(savedInstanceState: Bundle?) {
        redirectionMeta =
                savedInstanceState?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        savedInstanceState.getSerializable(
                                "REDIRECTION_META",
                                RedirectionMetaData::class.java
                        )
                                ?: intent.getSerializableExtra(
                                        "REDIRECTION_META",
                                        RedirectionMetaData::class.java)
                    } else {
                        savedInstanceState.getSerializable("REDIRECTION_META")
                                as? RedirectionMetaData
                                ?: intent.getSerializableExtra(
                                        "REDIRECTION_META"
                                ) as?
                                        RedirectionMetaData
                    }
                }
                        ?: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getSerializableExtra(
                            "REDIRECTION_META",
                            RedirectionMetaData::class.java
                    )
                } else {
                    intent.getSerializableExtra("REDIRECTION_META")
                            as? RedirectionMetaData
                }
    }

    /**
     * Persists the metadata so updateFromBundle can restore it after process death or a
     * configuration change.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("REDIRECTION_META", redirectionMeta)
        super.onSaveInstanceState(outState)
    }

    /**
     * Base settings come first so enableWebViewSettingsForProvider can add to them. The
     * WebViewClient is attached before any load, and the chrome client is attached last and only
     * conditionally.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        with(binding.webView) {
            settings.apply {
                setBuiltInZoomControls(true)
                setUseWideViewPort(true)
                setLoadWithOverviewMode(true)
                setDomStorageEnabled(true)
                setJavaScriptEnabled(true)
                setAllowContentAccess(true)
                setCacheMode(WebSettings.LOAD_DEFAULT)
            }
            enableWebViewSettingsForProvider(this)
            webViewClient = mWebViewClient
            enableChromeClient(this)
        }
    }

    /**
     * Only the "IDFY" provider gets autoplay without a user gesture, script-opened windows and
     * multiple-window support. Multiple-window support is what lets the page reach onCreateWindow.
     */
    private fun enableWebViewSettingsForProvider(webView: LollipopFixedWebView) {
        with(webView) {
            if (redirectionMeta?.redirectionProviderType == "IDFY") {
                settings.apply {
                    mediaPlaybackRequiresUserGesture = false
                    javaScriptCanOpenWindowsAutomatically = true
                    setSupportMultipleWindows(true)
                }
            }
        }
    }


    /**
     * Attached only when webClient is "CHROME". Without it, none of the file chooser, permission,
     * video poster or popup-window handling below is active.
     */
    private fun enableChromeClient(webView: LollipopFixedWebView) {
        if (redirectionMeta?.webClient == "CHROME") {
            webView.webChromeClient =
                    object : WebChromeClient() {
                        // Only the host the redirection was opened with gets location, camera or microphone.
                        private fun isOpenedHost(host: String?): Boolean {
                            val allowedHost = redirectionMeta?.url?.let { Uri.parse(it).host }
                            return allowedHost != null && host == allowedHost
                        }

                        // Compares only the origin's host with the opened URL's host, and passes
                        // retain as false so the decision is not remembered and the page can
                        // prompt again.
                        override fun onGeolocationPermissionsShowPrompt(
                            origin: String?,
                            callback: GeolocationPermissions.Callback
                        ) {
                            val allowed = origin != null && isOpenedHost(Uri.parse(origin).host)
                            callback.invoke(origin, allowed, false)
                        }

                        // Grants every requested resource when the request comes from the opened
                        // host and denies the whole request otherwise, with no per-resource
                        // filtering.
                        override fun onPermissionRequest(request: PermissionRequest) {
                            if (isOpenedHost(request.origin?.host)) request.grant(request.resources)
                            else request.deny()
                        }

                        // Supplies a blank 10x10 ARGB bitmap as the poster shown before a video
                        // starts.
                        override fun getDefaultVideoPoster(): Bitmap? {
                            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
                        }

                        // Offers any content type and does not read fileChooserParams. Returning
                        // true tells the WebView that this code owns filePathCallback;
                        // fileChooserLauncher's callback completes it later.
                        override fun onShowFileChooser(
                            view: WebView?,
                            filePathCallback: ValueCallback<Array<Uri>>?,
                            fileChooserParams: FileChooserParams?
                        ): Boolean {
                            // Double check that we don't have any existing callbacks
                            if (mUploadMessage != null) mUploadMessage!!.onReceiveValue(null)
                            mUploadMessage = filePathCallback

                            val intent = Intent(Intent.ACTION_GET_CONTENT)
                            intent.addCategory(Intent.CATEGORY_OPENABLE)
                            intent.type = "*/*"
                            fileChooserLauncher.launch(Intent.createChooser(intent,
                                webView.context.getString(R.string.file_chooser))
                            )
                            return true
                        }
                        // Only when allowMultipleWindows is true does this build a child WebView
                        // and hand it back through the WebViewTransport in resultMsg. Otherwise
                        // super declines the window.
                        override fun onCreateWindow(
                            view: WebView?,
                            isDialog: Boolean,
                            isUserGesture: Boolean,
                            resultMsg: Message
                        ): Boolean {
                            return if ((null != redirectionMeta) && (true == redirectionMeta?.allowMultipleWindows)
                            ) {
                                // Create the multiWindowWebView
                                val multiWindowWebView = WebView(webView.context)
                                initialize(multiWindowWebView)
                                multiWindowWebView.webViewClient = WebViewClient()
                                multiWindowWebView.webChromeClient =
                                    object : WebChromeClient() {
                                        // Removes the child WebView from the main WebView when the
                                        // page in it closes itself.
                                        override fun onCloseWindow(window: WebView?) {
                                            super.onCloseWindow(window)
                                            binding.webView.removeView(multiWindowWebView)
                                        }
                                    }
                                multiWindowWebView.layoutParams =
                                    LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                    )
                                // Adds the child WebView on top of the requesting view so the
                                // popup fills its area.
                                view?.addView(multiWindowWebView)
                                // If obj is not a WebViewTransport, the safe cast yields null and
                                // no WebView is bound to the message before it is sent.
                                val transport = resultMsg.obj as? WebView.WebViewTransport
                                transport?.webView = multiWindowWebView
                                resultMsg.sendToTarget()
                                true
                            } else super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
                        }
                    }
        }
    }

    /**
     * Settings for popup WebViews: script, DOM storage, geolocation and further popups are
     * enabled, while zoom controls are turned off.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initialize(multiWindowWebView: WebView) {
        with(multiWindowWebView.settings) {
            setUseWideViewPort(true)
            setDomStorageEnabled(true)
            setJavaScriptEnabled(true)
            setLoadWithOverviewMode(true)
            javaScriptCanOpenWindowsAutomatically = true
            mediaPlaybackRequiresUserGesture = false
            setBuiltInZoomControls(false)
            setDisplayZoomControls(false)
            setCacheMode(WebSettings.LOAD_DEFAULT)
            setGeolocationEnabled(true)
            setSupportMultipleWindows(true)
        }
    }

    /**
     * The anonymous client reads redirectionMeta at callback time, not when it is created, so it
     * sees the value filled in during onCreate.
     */
    private val mWebViewClient =
            object : WebViewClient() {
                // For "IDFY", the trap check also runs on page start. This covers loads that never
                // pass through shouldOverrideUrlLoading, such as the initial loadUrl. On a match
                // the activity finishes and super is skipped, and no transition event is sent for
                // this path.
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    if (redirectionMeta?.showProgressWhileLoading == true) showProgressDialog()
                    if (redirectionMeta?.redirectionProviderType == "IDFY") {
                        if (url != null && !handleUrlLoading(url))
                            super.onPageStarted(view, url, favicon)
                    } else {
                        super.onPageStarted(view, url, favicon)
                    }
                }

                @SuppressLint("WebViewClientOnReceivedSslError")
                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    super.onReceivedSslError(view, handler, error)
                }

                // Mirrors onPageStarted: the progress dialog is dismissed only under the same
                // showProgressWhileLoading flag that showed it.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    if (redirectionMeta?.showProgressWhileLoading == true)
                            dismissProgressDialog()
                }

                // Acts only below API 24. Newer versions call the WebResourceRequest overload
                // instead, so the trap check does not run twice. Returning true cancels the
                // navigation.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        url?.let {
                            if (handleUrlLoading(url)) {
                                transitionUrlEvent(url)
                                return true
                            }
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }

                // Sends a transition event only when the URL is trapped, because
                // transitionUrlEvent runs only after handleUrlLoading returns true.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    val url = request?.url?.toString()
                    url?.let {
                        if (handleUrlLoading(it)) {
                            transitionUrlEvent(it)
                            return true
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }

    /**
     * Finds the dialog by its tag and dismisses it through dismissWithStateCheck. Nothing happens
     * when no dialog with that tag exists.
     */
    private fun dismissProgressDialog() {
        val progressDialogFragment = getDialog<androidx.fragment.app.DialogFragment>("ProgressDialogFragment") as ProgressDialogFragment?
        progressDialogFragment?.let {
            progressDialogFragment.dismissWithStateCheck(
                "ProgressDialogFragment"
            )
        }
    }

    /**
     * The toolbar is visible only when shouldShowToolBar is explicitly true; null hides it. The
     * navigation icon routes through the dispatcher, so toolbar back and system back share one
     * handler.
     */
    private fun setUpToolbar(shouldShowToolBar: Boolean?, title: String?) {
        binding.toolbar.visibility =
                if (shouldShowToolBar == true) View.VISIBLE else View.GONE
        binding.setToolbarInfo(TemplateData.Title(title))
        registerBackPress()
        binding.toolbar.setNavigationOnClickListener { this@RedirectionWebViewActivity.onBackPressedDispatcher.onBackPressed() }
    }


    /**
     * Back handling runs in this order: WebView history when allowWebViewBack is true and history
     * exists, then the exit confirmation when enabled, otherwise stopRedirection(false).
     */
    private fun registerBackPress() {
        this.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if(redirectionMeta?.allowWebViewBack == true && binding.webView.canGoBack())
                    binding.webView.goBack()
                else{
                    if(redirectionMeta!= null && redirectionMeta!!.showExitConfirmation)
                        showBackPressedDialog()
                    else {
                        stopRedirection(false)
                    }
                }
            }
        })
    }

    /**
     * On a match the activity finishes with success and the matched pattern. Callers receive true
     * and then stop the navigation or skip super.
     */
    private fun handleUrlLoading(url: String): Boolean {
            matchesTrapPattern(url)?.let { trapPattern ->
                stopRedirection(true, trapPattern)
                sendEvent("PV_REDIRECTION_HURDLE_TRAP_URL", hashMapOf("PV_TRAP_URL" to url))
                return true
            }
        return false
    }

    /**
     * Patterns are tried in list order and the first match is returned. Null patterns or metadata
     * return null. For pattern "done" against a URL ending in "/done": CONTAIN, REGEX, an unknown
     * type and a null type all use find and match. EQUAL needs the whole URL to match, so it
     * fails. LEADING needs the match at the start, so it fails too. An invalid pattern throws
     * PatternSyntaxException out of this method.
     */
    private fun matchesTrapPattern(url: String): String? {
        redirectionMeta?.trapUrlPatterns?.forEach { pattern ->
            val urlPattern = Pattern.compile(pattern)
            val matched: Boolean = when (redirectionMeta?.trapUrlMatchType) {
                "CONTAIN" -> {
                    urlPattern.matcher(url).find()
                }
                "EQUAL" -> {
                    urlPattern.matcher(url).matches()
                }

                "LEADING" -> {
                    urlPattern.matcher(url).lookingAt()
                }

                "REGEX" -> {
                    urlPattern.matcher(url).find()
                }

                "MATCH_HOST" -> {
                    // MATCH_HOST searches only the URL's host part, and a URL that URL cannot
                    // parse counts as no match.
                    try {
                        urlPattern.matcher(URL(url).host).find()
                    } catch (e: MalformedURLException) {
                        false
                    }
                }
                else -> urlPattern.matcher(url).find()
            }
            if (matched)
                    return pattern
        }
        return null
    }

    /**
     * A description is attached only when given, so a non-trap exit sends no data. A failed exit
     * still reports RESULT_OK when trapUrlPatterns is present but empty. A null pattern list or a
     * non-empty one gives RESULT_CANCELED.
     */
    private fun stopRedirection(success: Boolean, description: String? = null) {
        val intent = description?.let { Intent().apply {
                            putExtra("RESULT_TRAP", description)
                        }}
        if (success) {
            setResult(RESULT_OK, intent)
        } else {
            if(redirectionMeta != null && redirectionMeta!!.trapUrlPatterns?.isEmpty()==true)
                setResult(RESULT_OK, intent)
            else
                setResult(RESULT_CANCELED)
        }
        finish()
    }


    /**
     * Runs on the UI thread, so runOnUiThread executes the block immediately, clearing the decor
     * view before super.onDestroy.
     */
    override fun onDestroy() {
        stopWebView()
        runOnUiThread {
            (window.decorView as ViewGroup).apply {
                if (this.childCount > 0) {
                    removeAllViews()
                }
            }
        }
        super.onDestroy()
    }

    /**
     * Detaching the chrome client stops file chooser, permission and window callbacks from
     * reaching this activity. clearCache(true) also removes disk-cached files.
     */
    private fun stopWebView() {
        binding.webView.apply {
            stopLoading()
            webChromeClient = null
            clearCache(true)
        }
    }

    /**
     * Dismisses the dialog first and only then finishes through stopRedirection(false), passed as
     * the dismissal callback. A null tag or a missing fragment does nothing.
     */
    override fun onDialogPositiveClicked(dialogTag: String?) {
        dialogTag?.let {
            val dialog =
                    supportFragmentManager.findFragmentByTag(dialogTag)
            dialog?.let { frag ->
                (frag as GenericDialogFragment).dismissWithStateCheck(dialogTag) { stopRedirection(false) }
            }
        }
    }

    /**
     * Only dismisses the dialog, so the user stays on the current page.
     */
    override fun onDialogNegativeClicked(dialogTag: String?) {
        dialogTag?.let {
            val dialog =
                    supportFragmentManager.findFragmentByTag(dialogTag)
            dialog?.let { frag -> (frag as GenericDialogFragment).dismissWithStateCheck(dialogTag) }
        }
    }

    /**
     * Falls back to the base class's value when no provider type is available.
     */
    override fun getRedirectionProviderType(): String {
        return redirectionMeta?.redirectionProviderType
                ?: super.getRedirectionProviderType()
    }

    /**
     * Does nothing when no analytics contract is set.
     */
    fun sendEvent(event: String, eventData: HashMap<String, Any>) {
        AnalyticsHolder.pvAnalyticsContract?.sendEvent(event, eventData)
    }

    /**
     * Uses an empty string as PV_FROM_URL when no URL has been loaded.
     */
    fun transitionUrlEvent(rawUrl: String) {
        sendEvent(
                "PV_REDIRECTION_HURDLE_TRANSITION_URL",
                hashMapOf("PV_FROM_URL" to (previousUrl ?: ""), "PV_TO_URL" to rawUrl)
        )
    }

    private fun showBackPressedDialog() {
        getDialog<androidx.fragment.app.DialogFragment>("GenericDialogFragment")
                ?: run {
                    val bundle = Bundle()
                    bundle.putString(
                            "SUB_TITLE",
                            redirectionMeta?.exitConfirmationMessage
                    )
                    bundle.putString(
                            "POSITIVE_BTN_TEXT",
                            resources.getString(R.string.yes)
                    )
                    bundle.putString(
                            "NEGATIVE_BTN_TEXT",
                            resources.getString(R.string.no)
                    )
                    GenericDialogFragment.newInstance(bundle)
                }

        // Reuses an existing dialog with this tag, or builds one with the exit message and yes/no
        // labels. It is shown only while the activity is live and the dialog is not already added,
        // so repeated back presses do not stack dialogs.
        if (isActivityLive()) {
            val progressDialogFragment =
                    getDialog<androidx.fragment.app.DialogFragment>("GenericDialogFragment")
                            ?: run {

                                val bundle = Bundle()
                                bundle.putString(
                                        "SUB_TITLE",
                                        redirectionMeta?.exitConfirmationMessage
                                )
                                bundle.putString(
                                        "POSITIVE_BTN_TEXT",
                                        resources.getString(R.string.yes)
                                )
                                bundle.putString(
                                        "NEGATIVE_BTN_TEXT",
                                        resources.getString(R.string.no)
                                )
                                GenericDialogFragment.newInstance(bundle)
                            }
            progressDialogFragment?.let {
                if (!progressDialogFragment.isAdded)
                        progressDialogFragment.show(
                                supportFragmentManager,
                                "GenericDialogFragment"
                        )
            }
        }
    }



    /**
     * Skipped once state is saved, because showing a fragment after that would throw
     * IllegalStateException.
     */
    private fun showProgressDialog() {
        if (!supportFragmentManager.isStateSaved) {
            getDialog<androidx.fragment.app.DialogFragment>("ProgressDialogFragment")
                    ?: run {
                        ProgressDialogFragment.newInstance(resources.getString(R.string.please_wait))
                    }

            // Reuses the dialog found by tag and shows it only if it is not already added. Because
            // onPageStarted fires for every navigation, this keeps progress dialogs from stacking.
            if (isActivityLive()) {
                val progressDialogFragment =
                        getDialog<androidx.fragment.app.DialogFragment>("ProgressDialogFragment")
                                ?: run {

                                    ProgressDialogFragment.newInstance(resources.getString(R.string.please_wait))
                                }
                progressDialogFragment?.let {
                    if (!progressDialogFragment.isAdded)
                            progressDialogFragment.show(
                                    supportFragmentManager,
                                    "ProgressDialogFragment"
                            )
                }
            }
        }
    }
}
