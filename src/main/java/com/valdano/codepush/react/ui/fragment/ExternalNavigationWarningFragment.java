package com.valdano.codepush.react.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo;
import com.valdano.codepush.react.Config;
import com.valdano.codepush.react.ui.MicroAppObjectFactory;
import com.valdano.codepush.react.ui.viewmodels.ExternalNavigationWarningViewModel;
import com.valdano.codepush.react.utils.PhonePeNavigatorPlugin;
import com.valdano.plugin.framework.plugins.INamedEntity;
import com.valdano.plugin.framework.plugins.IPluginHost;
import com.valdano.rn.codepush.R;
import com.valdano.rn.codepush.databinding.FragmentExternalNavigationWarningBinding;

/**
 * A fragment showed when user block a particular external url to be redirected, DO NOT use this fragment directly
 * use {@link ExternalNavigationWarningFragment#createInstance} method to get instance of the fragment
 *
 */
public class ExternalNavigationWarningFragment extends DialogFragment implements INamedEntity {

    /**
     * All constructor state is final except config and the view bindings. Obtain instances only
     * through createInstance.
     */
    private final boolean isExternalRedirectionAllowed;
    private final MicroAppObjectFactory microAppObjectFactory;
    private final ApplicationPackageInfo applicationPackageInfo;
    private final String url;
    private final IPluginHost pluginHost;
    private Config config;
    private FragmentExternalNavigationWarningBinding binding;
    private ExternalNavigationWarningViewModel externalNavigationWarningViewModel;

    private ExternalNavigationWarningFragment(@NonNull String url,
                                              @NonNull IPluginHost pluginHost,
                                              @NonNull MicroAppObjectFactory microAppObjectFactory,
                                              @NonNull ApplicationPackageInfo applicationPackageInfo,
                                              boolean isExternalRedirectionAllowed) {
        this.url = url;
        this.pluginHost = pluginHost;
        this.microAppObjectFactory = microAppObjectFactory;
        this.applicationPackageInfo = applicationPackageInfo;
        this.isExternalRedirectionAllowed = isExternalRedirectionAllowed;
        // Config is read once here, so a later change in the factory's config is not seen by this
        // dialog.
        config = microAppObjectFactory.getConfig();
    }

    /**
     * Only for the fragment manager, which recreates a shown dialog through this constructor after a
     * rotation or process restore. The url, host and factories do not outlive that, so onCreate
     * closes the recreated dialog.
     */
    public ExternalNavigationWarningFragment() {
        this.url = null;
        this.pluginHost = null;
        this.microAppObjectFactory = null;
        this.applicationPackageInfo = null;
        this.isExternalRedirectionAllowed = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pluginHost == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Scoped to this fragment and created in onAttach, so it exists before onCreateDialog and
        // before any button handler uses it.
        this.externalNavigationWarningViewModel =
                new ViewModelProvider(this, getDefaultViewModelProviderFactory()).get(ExternalNavigationWarningViewModel.class);
    }

    @Override
    public String getName() {
        return ExternalNavigationWarningFragment.class.getName();
    }

    /**
     * Creates an instance of this fragment based on provided parameters, this will check for last saved user choice in
     * previous sessions, if user has blocked to show this alert dialog then it will automatically move to external url
     * without asking user for confirmation if host app pass {@code isExternalRedirectionAllowed = true}, if user has
     * not blocked the dialog then it will show the dialog.
     *
     *
     * @param url                       to which external redirection should happen
     * @param pluginHost                instance by which manager of external plugins can be accessed
     * @param microAppObjectFactory     instance by which micro-app can parameters and Dependency Injection objects
     * @param applicationPackageInfo    instance by which package info of an application can be accessed
     * @param context                   app context
     * @param isExternalRedirectionAllowed whether an app is allowed to show the dialog or not
     * @return the fragment, or null when the redirection was already handled based on the last choice
     */
    public static ExternalNavigationWarningFragment createInstance(@NonNull String url,
                                                                   @NonNull IPluginHost pluginHost,
                                                                   @NonNull MicroAppObjectFactory microAppObjectFactory,
                                                                   @NonNull ApplicationPackageInfo applicationPackageInfo,
                                                                   @NonNull Context context,
                                                                   boolean isExternalRedirectionAllowed) {

        // Returns null when the saved choice already handled the URL. Callers must null-check
        // before showing the dialog.
        if (ExternalNavigationWarningViewModel.tryToRedirectBasedOnLastChoice(applicationPackageInfo, microAppObjectFactory, pluginHost, url, context, isExternalRedirectionAllowed)) {
            return null;
        } else {
            return new ExternalNavigationWarningFragment(url, pluginHost, microAppObjectFactory, applicationPackageInfo, isExternalRedirectionAllowed);
        }
    }

    /**
     * <p>
     * Creates an instance of {@link Dialog} with either a simple alert dialog with "OK" button which is shown
     * when host app wants to block external url redirection and we should not show the redirection checkbox
     * present in complex alert dialog or a complex alert dialog is shown when users gets the option to cancel
     * or proceed about external url redirection wherein users can check a checkbox whether to show external
     * alert dialog to redirection in future for same external url.
     * </p>
     *
     * @param savedInstanceState  current state of the activity.
     *
     * @return an instance of {@link Dialog}
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // By default the message omits the URL. The URL is appended only when React or web
        // development is enabled.
        String errorMessage = getString(R.string.switch_external_redirection_error);

        if(config.isReactDevelopmentEnabled() || config.isWebDevelopmentEnabled()) {
            errorMessage =  getString(R.string.switch_external_redirection_error) + " " + url;
        }

        // binding is inflated only in this branch. accepted and denied read its checkbox, so they
        // must only be wired to this dialog.
        if (isExternalRedirectionAllowed) {
            binding = FragmentExternalNavigationWarningBinding.inflate(getLayoutInflater());
            return new AlertDialog.Builder(getActivity(), R.style.ExternalNavigationAlertDialogTheme)
                    .setView(binding.getRoot())
                    .setPositiveButton(R.string.continue_text, this::navigateToExternalBrowser)
                    .setNegativeButton(R.string.cancel, this::denied).create();
        } else {
            // Redirection is not allowed here, so the OK button only dismisses and nothing is
            // recorded.
            return new AlertDialog.Builder(getActivity())
                    .setMessage(errorMessage)
                    .setPositiveButton(R.string.okay, this::dismiss).create();
        }
    }

    /**
     * Does nothing unless a PhonePeNavigatorPlugin is present in the plugin host.
     */
    private void navigateToExternalBrowser(@NonNull DialogInterface dialog, int id) {
        pluginHost.ifPresent(PhonePeNavigatorPlugin.class, plugin -> {
            // The choice is recorded before the browser intent is broadcast. The dialog is
            // dismissed on both success and error.
            accepted(dialog, id);
            plugin.broadcastBrowserIntent(url, () -> dismiss(dialog, id), error -> dismiss(dialog, id));
        });
    }

    private void accepted(@NonNull DialogInterface dialog, int id) {
        // The choice is persisted only when "do not show again" is ticked. Otherwise nothing is
        // stored, and the next createInstance shows the dialog again.
        if (binding.checkboxDoNotShowAgain.isChecked()) {
            externalNavigationWarningViewModel.onAccepted(applicationPackageInfo, microAppObjectFactory);
            dismiss(dialog, id);
        }
    }

    private void denied(@NonNull DialogInterface dialog, int id) {
        if (binding.checkboxDoNotShowAgain.isChecked()) {
            externalNavigationWarningViewModel.onDenied(applicationPackageInfo, microAppObjectFactory);
            dismiss(dialog, id);
        }
    }

    /**
     * id is unused. The signature matches DialogInterface.OnClickListener, so it can serve as a
     * method reference.
     */
    private void dismiss(@NonNull DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
