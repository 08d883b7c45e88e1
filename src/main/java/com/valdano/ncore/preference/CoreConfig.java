/*
 * Stores the app's core settings in the "core_config" preference file through BaseConfig, with a
 * getter and setter per key and a default returned when a key is absent. Login state is whether a
 * current-user id is stored. setCurrentUser replaces that id, clears the static decryptedUserId
 * and then tells each registered UserLoggedInCallback about the new id. Callbacks sit in a
 * HashSet, so an equal callback is held once and they run in no fixed order. Other keys cover
 * request-encryption parameters and timing, circuit back-off times, kill switches, analytics,
 * notification and logging flags.
 */
package com.valdano.ncore.preference;

import android.content.Context;
import android.support.annotation.NonNull;

import com.valdano.network.base.NetworkCommonConstant;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class CoreConfig extends BaseConfig {
    /**
     * Static, so every instance shares it, and setCurrentUser resets it to null so a value held
     * for the previous user is dropped.
     */
    private static AtomicReference<String> decryptedUserId = new AtomicReference<>();
    /**
     * Listeners told of user changes, kept in a HashSet, so duplicates by equals are stored once
     * and the calling order is unspecified.
     */
    private Set<UserLoggedInCallback> userLoggedInCallbacks;
    private Context context;

    public CoreConfig(Context context) {
        this.context = context;
        this.userLoggedInCallbacks = new HashSet<>();
    }

    /**
     * Returns null if no id has been saved.
     */
    public String getForceLogoutUserId() {
        return getString(this.context, "force_logout_user_id", null);
    }

    public void saveForceLogoutUserId(String currentUser) {
        saveString(this.context, "force_logout_user_id", currentUser);
    }

    /**
     * Returns false when an equal callback is already in the set, and that callback is not added
     * again.
     */
    public boolean registerForUserChange(UserLoggedInCallback userLoggedInCallback) {
        return this.userLoggedInCallbacks.add(userLoggedInCallback);
    }

    @Override
    @NonNull
    protected String getPreferenceName() {
        return configName();
    }

    /**
     * Static, so the preference file name is available without an instance; getPreferenceName
     * returns this same value.
     */
    public static String configName() {
        return "core_config";
    }

    /**
     * True whenever a non-null id is stored under current_user_id, whatever its content.
     */
    public boolean isLoggedIn() {
        return getEncryptedCurrentUser() != null;
    }

    public String getEncryptedCurrentUser() {
        return getString(this.context, "current_user_id", null);
    }

    /**
     * The static value is cleared first, then the id is saved, then each callback gets the userId
     * argument as given. Passing null removes the key, because putString with null acts as a
     * remove, so isLoggedIn turns false and the callbacks receive null.
     */
    public void setCurrentUser(final String userId) {
        decryptedUserId.set(null);
        saveString(this.context, "current_user_id", userId);
        for (UserLoggedInCallback userLoggedInCallback : userLoggedInCallbacks) {
            userLoggedInCallback.onUserChanged(context, userId);
        }
    }

    public void setTokenValid(boolean isTokenValid) {
        saveBool(this.context, "isTokenValid", isTokenValid);
    }

    /**
     * Defaults to false, so the token counts as invalid until true has been saved.
     */
    public boolean isTokenValid() {
        return getBool(this.context, "isTokenValid", false);
    }

    /**
     * With no stored value the default is the time of the call. On a fresh install it returns
     * System.currentTimeMillis(), so the circuit reads as closing now.
     */
    public long getNextValidCircuitCloseTime() {
        return getLong(this.context, "CIRCUIT_OPEN_TIME", System.currentTimeMillis());
    }

    public void setNextValidCircuitCloseTime(final long nextValidlogClicks) {
        saveLong(this.context, "CIRCUIT_OPEN_TIME", nextValidlogClicks);
    }

    /**
     * Defaults to TimeUnit.MINUTES.toMillis(10), which is 600000 ms, when the key is absent.
     */
    public long getCircuitBackoff() {
        return getLong(this.context, "CIRCUIT_BACKOFF", TimeUnit.MINUTES.toMillis(10));
    }

    /**
     * Defaults to true, so events flow unless false has been stored.
     */
    public boolean isEventsAllowToFlow() {
        return getBool(context, "EVENTS_ALLOW_FLOW", true);
    }

    public void saveRequestEncryptionParams(final String requestEncryptionParams) {
        saveString(this.context, "request_encryption_new", requestEncryptionParams);
    }

    public String getKeyRequestEncryptionParams() {
        return getString(this.context, "request_encryption_new", null);
    }

    /**
     * Defaults to 10 days, which is 864000000 ms.
     */
    public long getRefreshWindowForRequestEncryption() {
        return getLong(this.context, "request_encryption_refresh_window_new", TimeUnit.DAYS.toMillis(10));
    }

    public void saveRequestEncryptionPublicKeyUpdateTime(final long requestEncryptionPublicKeyUpdateTime) {
        saveLong(this.context, "request_encryption_public_key_timestamp_new", requestEncryptionPublicKeyUpdateTime);
    }

    /**
     * Zero when never saved, which is earlier than any real update time.
     */
    public long getRequestEncryptionPublicKeyUpdateTime() {
        return getLong(this.context, "request_encryption_public_key_timestamp_new", 0L);
    }

    public long getMailBoxPollingInterval() {
        return getLong(this.context, "polling_mailbox_interval", TimeUnit.SECONDS.toMillis(2));
    }

    /**
     * The long from getLong is autoboxed to Long, so this never returns null.
     */
    public Long getLastIngestionTime() {
        return getLong(this.context, "CONFIG_APP_INGESTION_TIME", 0L);
    }

    public void setLastIngestionTime(long timeInterval) {
        saveLong(this.context, "CONFIG_APP_INGESTION_TIME", timeInterval);
    }

    public boolean getIsHurdleKillSwitchEnabled() {
        return getBool(context, "hurdleKillSwitch", false);
    }

    public void setIsHurdleKillSwitchEnabled(boolean isEnabled) {
        saveBool(this.context, "hurdleKillSwitch", isEnabled);
    }

    public boolean getIsKratosKillSwitchEnabled() {
        return getBool(context, "kratosKillSwitch", false);
    }

    public void setIsKratosKillSwitchEnabled(boolean isEnabled) {
        saveBool(this.context, "kratosKillSwitch", isEnabled);
    }

    public boolean getIsNetworkMetricsLoggingEnabled() {
        return getBool(this.context, "IS_NETWORK_METRICS_LOGGING_ENABLED", false);
    }

    public void setIsNetworkMetricsLoggingEnabled(boolean isEnabled) {
        saveBool(this.context, "IS_NETWORK_METRICS_LOGGING_ENABLED", isEnabled);
    }

    public String getNetworkMetricsSkipApis() {
        return getString(this.context, "NETWORK_METRICS_SKIP_APIS", null);
    }

    public void setNetworkMetricsSkipApis(String apis) {
        saveString(this.context, "NETWORK_METRICS_SKIP_APIS", apis);
    }

    /**
     * Trims the prefix and appends exactly one space, so "  Bearer" is stored as "Bearer ". A null
     * prefix throws NullPointerException before anything is saved.
     */
    public void setAuthPrefix(String prefix) {
        prefix = prefix.trim() + " ";
        saveString(this.context, "KEY_AUTH_PREFIX", prefix);
    }
    /**
     * Falls back to NetworkCommonConstant.AUTH_PREFIX when nothing is stored, and that default
     * does not go through the trimming in setAuthPrefix.
     */
    public String getAuthPrefix() {
        return getString(this.context, "KEY_AUTH_PREFIX", NetworkCommonConstant.AUTH_PREFIX);
    }

    public void setIsBioMetricEnabled(boolean isEnabled) {
        saveBool(this.context, "IS_BIOMETRIC_ENABLED", isEnabled);
    }
    /**
     * Defaults to an empty string rather than null, unlike getBundleConfig and getAnalyticsConfig.
     */
    public String getInterstitialPriorityConfig() {
        return getString(this.context, "INTERSTITIAL_PRIORITY_CONFIG", "");
    }

    public void setInterstitialPriorityConfig(String config) {
        saveString(this.context, "INTERSTITIAL_PRIORITY_CONFIG", config);
    }

    public String getInterstitialRateLimitingConfig() {
        return getString(this.context, "INTERSTITIAL_RATE_LIMITING_CONFIG", "");
    }

    public void setInterstitialRateLimitingConfig(String config) {
        saveString(this.context, "INTERSTITIAL_RATE_LIMITING_CONFIG", config);
    }

    public boolean isRnCrmAnalyticsEnabled() {
        return getBool(this.context, "IS_RNCRM_ANALYTICS_ENABLED", true);
    }

    public void setRnCrmAnalyticsEnabled(boolean isEnabled) {
        saveBool(this.context, "IS_RNCRM_ANALYTICS_ENABLED", isEnabled);
    }

    public boolean isCrmSdkAnalyticsEnabled() {
        return getBool(this.context, "IS_CRM_SDK_ANALYTICS_ENABLED", false);
    }

    public void setCrmSdkAnalyticsEnabled(boolean isEnabled) {
        saveBool(this.context, "IS_CRM_SDK_ANALYTICS_ENABLED", isEnabled);
    }

    public boolean isBullhornSdkAnalyticsEnabled() {
        return getBool(this.context, "IS_BULLHORN_SDK_ANALYTICS_ENABLED", false);
    }

    public void setBullhornSdkAnalyticsEnabled(boolean isEnabled) {
        saveBool(this.context, "IS_BULLHORN_SDK_ANALYTICS_ENABLED", isEnabled);
    }

    public boolean isNotificationsEnabled() {
        return getBool(this.context, "IS_NOTIFICATIONS_ENABLED", true);
    }

    public void setNotificationsEnabled(boolean isEnabled) {
        saveBool(this.context, "IS_NOTIFICATIONS_ENABLED", isEnabled);
    }

    public boolean isBullhornEnabled() {
        return getBool(this.context, "IS_BULLHORN_ENABLED", true);
    }

    public void setBullhornEnabled(boolean isEnabled) {
        saveBool(this.context, "IS_BULLHORN_ENABLED", isEnabled);
    }

    public boolean isHurdleOtpResendEnabled() {
        return getBool(this.context, "IS_HURDLE_OTP_RESEND_ENABLED", true);
    }

    public void setHurdleOtpResendEnabled(boolean isEnabled) {
        saveBool(this.context, "IS_HURDLE_OTP_RESEND_ENABLED", isEnabled);
    }

    public String getBundleConfig() {
        return getString(this.context, "KEY_BUNDLE_CONFIG", null);
    }

    public void setBundleConfig(String bundleConfig) {
        saveString(this.context, "KEY_BUNDLE_CONFIG", bundleConfig);
    }

    public boolean isCustomPnSoundEnabled() {
        return getBool(this.context, "CUSTOM_PN_SOUND_ENABLED", true);
    }

    public void setCustomPnSoundEnabled(boolean isEnabled) {
        saveBool(this.context, "CUSTOM_PN_SOUND_ENABLED", isEnabled);
    }

    public boolean isAnalyticsEnabled() {
        return getBool(this.context, "IS_ANALYTICS_ENABLED", true);
    }

    public void setAnalyticsEnabled(boolean isEnabled) {
        saveBool(this.context, "IS_ANALYTICS_ENABLED", isEnabled);
    }

    public boolean isReactAnalyticsEnabled() {
        return getBool(this.context, "IS_REACT_ANALYTICS_ENABLED", true);
    }

    public void setReactAnalyticsEnabled(boolean isEnabled) {
        saveBool(this.context, "IS_REACT_ANALYTICS_ENABLED", isEnabled);
    }

    public String getAnalyticsConfig() {
        return getString(this.context, "ANALYTICS_CONFIG", null);
    }

    public void setAnalyticsConfig(String bundleConfig) {
        saveString(this.context, "ANALYTICS_CONFIG", bundleConfig);
    }

    public boolean getIsLocationComparisonLoggingEnabled() {
        return getBool(this.context, "IS_LOCATION_COMPARISON_LOGGING_ENABLED", false);
    }

    public void setIsLocationComparisonLoggingEnabled(boolean isEnabled) {
        saveBool(this.context, "IS_LOCATION_COMPARISON_LOGGING_ENABLED", isEnabled);
    }

    /**
     * Implemented by listeners passed to registerForUserChange. setCurrentUser calls it with this
     * config's stored context and the new id, which may be null.
     */
    @FunctionalInterface
    public interface UserLoggedInCallback {
        void onUserChanged(@NonNull Context context, String userId);
    }
}
