/*
 * Turns links and intents into activity launches from the plugin's host activity: the handle*
 * methods test a uri's scheme with the static is* checks, route it to a broadcast or fire method
 * that builds the matching Intent, and those end in startActivity or startActivityNow. Both launch
 * methods first run isIntentHandlerAvailable on the host activity, which reports to onSuccess or
 * onFailure, so callers hear of a missing handler as a message. Bad input is also reported to
 * onFailure as a plain message. onActivityResult pairs result data with a handler stored under its
 * request id in requestIdResponseObjectMapper.
 */
package com.valdano.plugin.framework.plugins.core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import com.valdano.plugin.framework.PluginObjectFactory;
import com.valdano.plugin.framework.plugins.PluginInterests;
import com.valdano.plugin.framework.plugins.PluginManagerHandler;
import com.valdano.plugin.framework.plugins.RequestIdRangeGeneratorFactory;
import com.valdano.plugin.framework.plugins.core.models.StartActivityResponse;
import com.valdano.plugin.framework.ui.BaseActivity;
import com.valdano.plugin.framework.utils.IntObjectMapper;

/**
 * Plugin for navigation.
 */
public class Navigator extends BasePlugin {

    /**
     * Handlers waiting for an activity result, keyed by request id; built in the constructor over
     * this plugin's range from getStartRequestId to getLastRequestId.
     */
    private IntObjectMapper<Consumer<StartActivityResponse>> requestIdResponseObjectMapper;

    /**
     * Starts implicit activity immediately. Doesn't expect any response.
     *
     * @param implicitIntent -> implicit Intent
     * @param optionsBundle  -> bundle containing activity options
     */
    public void startActivityNow(final Intent implicitIntent,
                                 final Bundle optionsBundle,
                                 final Runnable onSuccess,
                                 final Consumer<String> onFailure) {
        // The first lambda receives the host and its BaseActivity from executeOnPluginHost; the
        // second turns a reported exception into its message for onFailure, and that message may
        // be null.
        this.executeOnPluginHost((host, activity) -> {
            // onSuccess fires inside this check as soon as a handler resolves, so it runs before
            // the activity is started; when nothing resolves, onFailure has already been told and
            // no start is attempted.
            if (isIntentHandlerAvailable(activity, implicitIntent, onSuccess, onFailure)) {
                // ContextCompat passes optionsBundle on to the activity start; null is allowed and
                // means no options.
                ContextCompat.startActivity(activity, implicitIntent, optionsBundle);
            }
        }, exception -> this.executeConsumer(onFailure, exception.getMessage()));
    }

    /**
     * Finds the system activity for the provided implicit intent if it exists.
     * The activity is launched immediately if it exists.
     *
     * @param implicitIntent -> implicit Intent to be sent
     * @param optionsBundle  -> condensed together bundle of ActivityOptions
     */
    public void startActivity(final Intent implicitIntent, final Bundle optionsBundle,
                              final Runnable onSuccess,
                              final Consumer<String> onFailure) {
        // Same flow as startActivityNow; the email, telephone, browser and share helpers below all
        // launch through here.
        this.executeOnPluginHost((host, activity) -> {
            if (isIntentHandlerAvailable(activity, implicitIntent, onSuccess, onFailure)) {
                ContextCompat.startActivity(activity, implicitIntent, optionsBundle);
            }
        }, exception -> this.executeConsumer(onFailure, exception.getMessage()));
    }

    /**
     * Takes the handler stored under requestId out of the mapper and, if one exists, gives it a
     * response built from data and resultCode; ids with no stored handler are ignored, and false
     * is returned in every case.
     */
    @Override
    public boolean onActivityResult(int requestId, int resultCode, Intent data) {
        Consumer<StartActivityResponse> handler =
                this.requestIdResponseObjectMapper.remove(requestId);
        if (handler != null) {
            handler.accept(getPluginObjectFactory().createStartActivityResponse(data, resultCode));
        }
        return false;
    }


    /**
     * Splits a mailto uri with MailTo and passes its parts to the string overload; for
     * mailto:team?subject=Hi, getTo gives team and getSubject gives Hi, while parts missing from
     * the link come back as null.
     */
    protected void broadcastEmailIntent(final Uri uri,
                                        final Runnable onSuccess,
                                        final Consumer<String> onFailure) {
        // A null uri and one whose text is empty both stop here with the same message, before any
        // parsing.
        if (uri == null || uri.toString().isEmpty()) {
            this.executeConsumer(onFailure, "uri is either null or empty");
            return;
        }
        // MailTo.parse throws ParseException on text without the mailto: prefix; handleEmailIntent
        // checks the scheme before calling here.
        final MailTo mailTo = MailTo.parse(uri.toString());
        if (mailTo == null) {
            this.executeConsumer(onFailure, "mailTo is null");
            return;
        }
        this.broadcastEmailIntent(mailTo.getTo(),
                mailTo.getSubject(),
                mailTo.getBody(),
                mailTo.getCc(),
                onSuccess,
                onFailure
        );
    }

    /**
     * ACTION_DIAL opens a dialer with the number filled in rather than placing the call.
     */
    protected void broadcastTelephoneIntent(final Uri telephone,
                                            Runnable onSuccess, Consumer<String> onFailure) {
        if (telephone == null || telephone.toString().isEmpty()) {
            this.executeConsumer(onFailure, "uri is either null or empty");
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(telephone.toString()));
        // No options bundle; the availability check and callbacks come from startActivity.
        this.startActivity(intent, null, onSuccess, onFailure);
    }

    /**
     * Launches phonepe activity with PhonePe UPI scheme if present in android OS.
     * else it will take ou to phonepe android fallback sort of market page.
     *
     * @param phonepeUPIUri = UPIScheme
     */
    public void firePhonepeUpiIntent(final Uri phonepeUPIUri,
                                     final Runnable onSuccess,
                                     final Consumer<String> onFailure) {
        // Only null is rejected here; any non-null uri goes on to the launch.
        if (phonepeUPIUri == null) {
            this.executeConsumer(onFailure, "uri is either null or empty");
            return;
        }

        this.executeOnPluginHost(((iPluginHost, baseActivity) -> {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(phonepeUPIUri);
            final String appStorePackageName = getPhonepePackageName();
            // setPackage limits resolution to that one app, so the check below fails when it is
            // not installed, even if other apps handle the uri.
            intent.setPackage(appStorePackageName);
            // No-op callbacks keep this probe silent: a miss here is not reported, it selects the
            // store fallback, and the real callbacks go only to startActivityNow.
            if (this.isIntentHandlerAvailable(baseActivity, intent, () -> { }, message -> { })) {
                // startActivityNow runs its own resolve check and reports to onSuccess or
                // onFailure.
                this.startActivityNow(intent, null, onSuccess, onFailure);
            } else {
                final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                // If no store app resolves this link either, onFailure receives the resolve
                // message from startActivityNow.
                marketIntent.setData(Uri.parse("market://details?id="
                        + PHONEPE_PACKAGE_NAME));
                this.startActivityNow(marketIntent, null, onSuccess, onFailure);
            }
        }), exception -> this.executeConsumer(onFailure, exception.getMessage()));
    }

    /**
     * @return preferred application install package.
     */
    public static String getPhonepePackageName() {
        return PHONEPE_PACKAGE_NAME;
    }

    public void broadcastEmailIntent(@NonNull final String receiver,
                                     @NonNull final String subject,
                                     @NonNull final String textMessage,
                                     @NonNull final String cc,
                                     final Runnable onSuccess,
                                     final Consumer<String> onFailure) {
        // create intent for email
        final Intent selectorIntent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL must be a String array, so the receiver becomes a one-element array; a
        // comma-separated list of recipients from a mailto link stays a single entry.
        selectorIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{receiver});
        selectorIntent.putExtra(Intent.EXTRA_TEXT, textMessage);
        selectorIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // EXTRA_CC takes an array of addresses too; a mailto link without cc gives null, which
        // stays null rather than becoming an array holding null.
        selectorIntent.putExtra(Intent.EXTRA_CC, cc != null ? new String[]{cc} : null);
        // message/rfc822 narrows the apps that resolve this intent to those that accept email
        // messages.
        selectorIntent.setType("message/rfc822");

        this.startActivity(selectorIntent, null, onSuccess, onFailure);
    }

    /**
     * @param broadcastUrl = url to open in the browser
     */
    public void broadcastBrowserIntent(final String broadcastUrl,
                                       final Runnable onSuccess,
                                       final Consumer<String> onfailure) {
        if (broadcastUrl == null || broadcastUrl.isEmpty()) {
            this.executeConsumer(onfailure, "uri is either null or empty");
            return;
        }
        // ACTION_VIEW on the parsed uri lets whichever app handles its scheme open it, so http and
        // https links reach a browser.
        final Intent implicitIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(broadcastUrl));
        this.startActivity(implicitIntent, null, onSuccess, onfailure);
    }


    /**
     * Sends only the text query parameter as plain text to the package in WHATS_APP_PACKAGE_NAME;
     * the rest of the uri is dropped.
     */
    public void fireWhatsAppIntent(final Uri uri,
                                   final Runnable onSuccess,
                                   final Consumer<String> onFailure) {
        if (uri == null) {
            this.executeConsumer(onFailure, "uri is either null or empty");
            return;
        }

        final String textMessage = uri.getQueryParameter("text");
        if (textMessage == null || textMessage.isEmpty()) {
            this.executeConsumer(onFailure, "textMessage is either null or empty");
            return;
        }

        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, textMessage);
        intent.setType("text/plain");
        // With the package fixed, the resolve check fails when that app is missing instead of
        // offering other share targets.
        intent.setPackage(WHATS_APP_PACKAGE_NAME);
        this.startActivity(intent, null, onSuccess, onFailure);
    }

    /**
     * @param uri = generated email link
     * @return <code>true<code/> if its android email intent
     * <code> false<code/> otherwise.
     */
    public static boolean isEmailIntent(Uri uri) {
        if (uri == null) {
            return false;
        }
        // getScheme returns the scheme as written and equals is case-sensitive, so MAILTO:x is not
        // taken as an email link while mailto:x is.
        return getAndroidMailToScheme().equals(uri.getScheme());
    }

    /**
     * @param uri = generated telephone link
     * @return <code>true<code/> if its android telephone intent
     * <code> false<code/> otherwise.
     */
    public static boolean isTelephoneIntent(Uri uri) {
        if (uri == null) {
            return false;
        }
        // Same exact, case-sensitive test, against tel.
        return getAndroidTelephoneScheme().equals(uri.getScheme());
    }

    /**
     * @param uri = generated WhatsApp link
     * @return <code>true<code/> if its android WhatsApp intent
     * <code> false<code/> otherwise.
     */
    public static boolean isWhatsAppIntent(Uri uri) {
        if (uri == null) {
            return false;
        }
        return getAndroidWhatsAppScheme().equals(uri.getScheme());
    }

    /**
     * @param uri = PhonePe UPI scheme
     * @return <code>true<code/> if its a Phonepe UPI scheme
     * <code> false<code/> otherwise.
     */
    public static boolean isUpiIntent(Uri uri) {
        if (uri == null) {
            return false;
        }
        // Matches any uri with the upi scheme, whatever app it is meant for.
        return getUpiScheme().equals(uri.getScheme());
    }

    /**
     * Handles email intent of android
     *
     * @param emailUri = email url
     */
    public void handleEmailIntent(final String emailUri,
                                  final Runnable onSuccess,
                                  final Consumer<String> onFailure) {
        // Uri.parse never returns null, so an empty string gets past this and fails the scheme
        // test, since its scheme is null.
        if (emailUri == null) {
            this.executeConsumer(onFailure, "uri is either null or empty");
            return;
        }
        handleEmailIntent(Uri.parse(emailUri), onSuccess, onFailure);
    }

    /**
     * A uri without the mailto scheme goes to onFailure without touching the host.
     */
    public void handleEmailIntent(@NonNull Uri uri,
                                  final Runnable onSuccess,
                                  final Consumer<String> onFailure) {
        if (isEmailIntent(uri)) {
            broadcastEmailIntent(uri, onSuccess, onFailure);
        } else {
            this.executeConsumer(onFailure, "email intent can't be created from uri");
        }
    }

    /**
     * Same null handling as the string form of handleEmailIntent.
     */
    public void handleTelephoneIntent(final String telephoneUri,
                                      final Runnable onSuccess,
                                      final Consumer<String> onFailure) {
        if (telephoneUri == null) {
            this.executeConsumer(onFailure, "uri is either null or empty");
            return;
        }
        handleTelephoneIntent(Uri.parse(telephoneUri), onSuccess, onFailure);
    }

    public void handleTelephoneIntent(@NonNull Uri uri,
                                      final Runnable onSuccess,
                                      final Consumer<String> onFailure) {
        if (isTelephoneIntent(uri)) {
            broadcastTelephoneIntent(uri, onSuccess, onFailure);
        } else {
            this.executeConsumer(onFailure, "telephone intent can't be created from uri");
        }
    }

    /**
     * There is no string overload here; the uri must already be parsed.
     */
    public void handleWhatsAppIntent(@NonNull Uri uri, final Runnable onSuccess,
                                     final Consumer<String> onFailure) {
        if (isWhatsAppIntent(uri)) {
            this.fireWhatsAppIntent(uri, onSuccess, onFailure);
        } else {
            this.executeConsumer(onFailure, "WhatsApp intent can't be created from uri");
        }
    }

    /**
     * Provides {@link Intent} deep linking to PhonePe app
     *
     * @param uri = Phonepe UPI scheme uri
     */
    public void handlePhonepeIntent(Uri uri, final Runnable onSuccess,
                                    final Consumer<String> onFailure) {
        // isUpiIntent returns false on null, so a null uri takes the failure branch.
        if (Navigator.isUpiIntent(uri)) {
            firePhonepeUpiIntent(uri, onSuccess, onFailure);
        } else {
            // This failure goes through getAssertUtility().ifPresent with onFailure as its
            // subject, not through executeConsumer as elsewhere in this class.
            this.getAssertUtility().ifPresent(onFailure,
                    failureConsumer -> failureConsumer.accept(
                            "Phonepe UPI intent can't be created from uri"));
        }
    }

    /**
     * Scheme names are compared with Uri.getScheme, so they carry no trailing colon.
     */
    private static String getAndroidMailToScheme() {
        return "mailto";
    }

    private static String getAndroidTelephoneScheme() {
        return "tel";
    }

    private static String getAndroidWhatsAppScheme() {
        return "whatsapp";
    }

    private static String getUpiScheme() {
        return "upi";
    }

    /**
     * Returns true only when an activity resolves for the intent, running onSuccess first; a null
     * activity, intent or PackageManager returns false with neither callback run, so gated callers
     * then do nothing at all.
     */
    private boolean isIntentHandlerAvailable(final BaseActivity baseActivity,
                                             final Intent implicitIntent,
                                             final Runnable onSuccess,
                                             final Consumer<String> onFailure) {
        if (baseActivity == null || implicitIntent == null) {
            return false;
        }

        PackageManager packageManager = baseActivity.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        // resolveActivity returns the component that would handle the intent, or null when none
        // matches.
        if (implicitIntent.resolveActivity(packageManager) != null) {
            this.executeRunnable(onSuccess);
            return true;
        } else {
            // For a missing dialer the message reads: component for handling intent
            // [android.intent.action.DIAL] is not available.
            this.executeConsumer(onFailure,
                    String.format(
                            "component for handling intent [%s] is not available",
                            implicitIntent.getAction()
                    )
            );
        }
        return false;
    }

    /**
     * Target of the UPI launch and of its store fallback link.
     */
    private static final String PHONEPE_PACKAGE_NAME = "com.valdano.app";
    /**
     * Package that fireWhatsAppIntent fixes its share intent to.
     */
    private static final String WHATS_APP_PACKAGE_NAME = "com.whatsapp";

    /**
     * Being protected, it can only be constructed by subclasses and code in this package. Result
     * handlers are keyed by ids from this plugin's own range, as in FileSelectorPlugin.
     */
    protected Navigator(@NonNull PluginManagerHandler pluginManagerHandler,
                        @NonNull PluginObjectFactory pluginObjectFactory,
                        @NonNull RequestIdRangeGeneratorFactory requestIdRangeGeneratorFactory) {
        // Declares interest in activity results, which onActivityResult serves.
        super(new PluginInterests.Builder().setInterestedInActivityResult(true).build(), pluginManagerHandler, pluginObjectFactory, requestIdRangeGeneratorFactory);
        // Bounded by this plugin's first and last request ids.
        requestIdResponseObjectMapper = pluginObjectFactory.createIntObjectMapper(getStartRequestId(), getLastRequestId());
    }
}
