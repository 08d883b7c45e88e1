/*
 * Remembers one answer per micro app about leaving for an external browser, and replays it on
 * later redirects. The static check reads the stored choice from that app's preferences, keyed by
 * the manifest's unique id. If the choice is accepted it opens the URL through the navigator
 * plugin; if denied it drops the redirect. onAccepted and onDenied write the same entry through
 * the application context. A false result means redirection is off or no choice is stored, so the
 * caller must handle the URL itself.
 */
package com.valdano.codepush.react.ui.viewmodels;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo;
import com.valdano.codepush.react.ui.MicroAppObjectFactory;
import com.valdano.codepush.react.utils.PhonePeNavigatorPlugin;
import com.valdano.plugin.framework.plugins.IPluginHost;

public class ExternalNavigationWarningViewModel extends AndroidViewModel {

  /**
   * Preference key shared by the read and both writes; changing it loses every stored choice.
   */
  private static final String EXTERNAL_NAVIGATION_CONSENT_KEY = "e4b6fa9a-dbf1-491a-9626-916784bf8bef";

  public ExternalNavigationWarningViewModel(@NonNull Application application) {
    super(application);
  }

  public static boolean tryToRedirectBasedOnLastChoice(@NonNull ApplicationPackageInfo applicationPackageInfo,
                                                       @NonNull MicroAppObjectFactory microAppObjectFactory,
                                                       @NonNull IPluginHost pluginHost,
                                                       @NonNull String redirectionUrl,
                                                       @NonNull Context context,
                                                       boolean isExternalRedirectionAllowed) {
    // With redirection disallowed the stored choice is ignored and the caller handles the URL.
    if (!isExternalRedirectionAllowed) {
      return false;
    }

    // Null when nothing is saved yet, and that case falls through to false.
    String lastUserChoice = microAppObjectFactory
        .getMicroAppsPreferences(applicationPackageInfo.getAppManifest().getAppUniqueId(), microAppObjectFactory.getConfig().getEmptyString())
        .getString(context, EXTERNAL_NAVIGATION_CONSENT_KEY, null);
    if ("accepted".equals(lastUserChoice)) {
      navigateToExternalBrowser(pluginHost, redirectionUrl);
      return true;
    } else if ("denied".equals(lastUserChoice)) {
      // A prior denial counts as handled: true comes back without navigating, so the URL is
      // dropped.
      return true;
    }

    return false;
  }

  /**
   * Stores acceptance so later redirects for this app open without asking again.
   */
  public void onAccepted(@NonNull ApplicationPackageInfo applicationPackageInfo, @NonNull MicroAppObjectFactory microAppObjectFactory) {
    microAppObjectFactory
        .getMicroAppsPreferences(applicationPackageInfo.getAppManifest().getAppUniqueId(), microAppObjectFactory.getConfig().getEmptyString())
        .saveString(getApplication(), EXTERNAL_NAVIGATION_CONSENT_KEY, "accepted");
  }

  /**
   * Stores denial so later redirects for this app are silently dropped.
   */
  public void onDenied(@NonNull ApplicationPackageInfo applicationPackageInfo, @NonNull MicroAppObjectFactory microAppObjectFactory) {
    microAppObjectFactory
        .getMicroAppsPreferences(applicationPackageInfo.getAppManifest().getAppUniqueId(), microAppObjectFactory.getConfig().getEmptyString())
        .saveString(getApplication(), EXTERNAL_NAVIGATION_CONSENT_KEY, "denied");
  }

  /**
   * Hands the URL to the navigator plugin's browser broadcast, passing null for its other two
   * arguments.
   */
  private static void navigateToExternalBrowser(@NonNull IPluginHost pluginHost, @NonNull String redirectionUrl) {
    pluginHost.ifPresent(
        PhonePeNavigatorPlugin.class,
        navigatorPlugin -> navigatorPlugin.broadcastBrowserIntent(redirectionUrl, null, null));
  }
}
