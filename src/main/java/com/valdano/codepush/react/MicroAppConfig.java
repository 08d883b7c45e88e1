/*
 * Carries the launch settings of one micro app, read from JSON through Gson field names or built
 * by the protected constructor, and turns them into an Android Bundle. createBundle merges the
 * stored fields, the two string maps and values looked up from an ApplicationPackageInfo. For some
 * keys it prefers package data and for others the stored fields, and getValueOrDefault turns any
 * lookup failure into a fallback. create derives a copy with a new app id and redirect URL.
 * Several getters add fallbacks, such as for the icon and merchant ids, and the AppConfig-based
 * checks read the micro app type.
 */
package com.valdano.codepush.react;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Supplier;

import com.google.gson.annotations.SerializedName;
import com.valdano.android.nirvana.v2.database.entities.MicroApp;
import com.valdano.android.nirvana.v2.models.AppConfig;
import com.valdano.android.nirvana.v2.models.AppManifest;
import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo;
import com.valdano.codepush.react.model.MicroAppType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SerializedName values are the JSON keys Gson uses, so renaming a field is safe but changing
 * an annotation changes the wire format.
 */
public class MicroAppConfig implements Serializable {

    @SerializedName("appUniqueId")
    private final String appUniqueId;

    @SerializedName("iconId")
    private final String iconId;

    @SerializedName("serviceName")
    private final String serviceName;

    @SerializedName("sessionId")
    private final String sessionId;

    @SerializedName("merchantId")
    private final String merchantId;

    @SerializedName("subMerchantId")
    private final String subMerchantId;

    @SerializedName("accentColor")
    private final String accentColor;


    @SerializedName("primaryColor")
    private final String primaryColor;

    @SerializedName("title")
    private final String title;

    @SerializedName("backButtonTitle")
    private final String backButtonTitle;

    @SerializedName("locale")
    private final String locale;

    @SerializedName("ssoType")
    private final String ssoType;

    @SerializedName("category")
    private final String category;

    @SerializedName("deepLinkUrl")
    private final String deepLinkUrl;

    @SerializedName("componentName")
    private final String componentName;

    @SerializedName("toolBarText")
    private final String toolBarText;

    @SerializedName("tAndCUrl")
    private final String tAndCUrl;

    @SerializedName("redirectUrl")
    private final String redirectUrl;

    @SerializedName("functionality")
    private String functionality;

    @SerializedName("shouldShowToolbar")
    private final int shouldShowToolbar;

    @SerializedName("microAppOpenAnalyticsInfo")
    private final Map<String, String> microAppOpenAnalyticsInfo;

    @SerializedName("secondaryColor")
    private String secondaryColor;

    @SerializedName("ph_key_environment")
    private String environment;

    /**
     * Kept as a string: getIsAppInternal() parses it, while createBundle passes the raw text
     * through.
     */
    @SerializedName("ph_key_app_is_internal")
    private String isInternalApp;


    @SerializedName("ph_key_build_type")
    private String buildType;


    /**
     * Gson reads either "initialProperties" or "initialProps" from JSON and writes
     * "initialProperties".
     */
    @SerializedName(value = "initialProperties",
            alternate = "initialProps")
    private final Map<String, String> initialProperties;

    /**
     * The constructor overwrites this false default with its argument, which may be null.
     */
    private Boolean userDrivenUpdate = false;

    private boolean shouldShowPhonepeAppBar;


    public void setUserDrivenUpdate(Boolean userDrivenUpdate) {
        this.userDrivenUpdate = userDrivenUpdate;
    }

    protected MicroAppConfig(@NonNull String appUniqueId,
                             @NonNull String iconId,
                             @NonNull String serviceName,
                             @NonNull String sessionId,
                             @NonNull String merchantId,
                             @NonNull String subMerchantId,
                             String accentColor,
                             String primaryColor,
                             String title,
                             String backButtonTitle,
                             String locale,
                             String ssoType,
                             String category,
                             String deepLinkUrl,
                             String componentName,
                             String toolBarTExt,
                             String tAndCUrl,
                             String redirectUrl,
                             String functionality,
                             String secondaryColor,
                             String environment,
                             String isInternalApp,
                             String buildType,
                             int shouldShowToolbar,
                             boolean shouldShowPhonepeAppBar,
                             Map<String, String> initialProperties,
                             Map<String, String> microAppOpenAnalyticsInfo,
                             Boolean userDrivenUpdate
    ) {

        this.appUniqueId = appUniqueId;
        this.iconId = iconId;
        this.serviceName = serviceName;
        this.sessionId = sessionId;
        this.merchantId = merchantId;
        this.subMerchantId = subMerchantId;

        this.accentColor = accentColor;
        this.primaryColor = primaryColor;
        this.title = title;
        this.backButtonTitle = backButtonTitle;
        this.locale = locale;
        this.ssoType = ssoType;
        this.category = category;
        this.deepLinkUrl = deepLinkUrl;
        this.componentName = componentName;
        this.toolBarText = toolBarTExt;
        this.tAndCUrl = tAndCUrl;
        this.redirectUrl = redirectUrl;
        this.functionality = functionality;
        this.shouldShowToolbar = shouldShowToolbar;
        this.secondaryColor = secondaryColor;
        this.environment = environment;
        this.isInternalApp = isInternalApp;

        this.buildType = buildType;
        this.shouldShowPhonepeAppBar = shouldShowPhonepeAppBar;
        // Null maps become empty HashMaps, but a non-null map is kept by reference, not copied, so
        // later changes by the caller show through here.
        this.initialProperties = initialProperties != null ? initialProperties : new HashMap<>();
        this.microAppOpenAnalyticsInfo = microAppOpenAnalyticsInfo != null ? microAppOpenAnalyticsInfo : new HashMap<>();
        this.userDrivenUpdate = userDrivenUpdate;
    }

    /**
     * Takes appUniqueId and redirectUrl from the arguments and every other field from this object.
     * The two maps are shared rather than copied, so addInitialProperties on the copy also changes
     * this object's initialProperties.
     */
    public MicroAppConfig create(@NonNull String appUniqueId, @NonNull String redirectUrl) {
        return new MicroAppConfig(appUniqueId, iconId,
                serviceName,
                sessionId,
                merchantId,
                subMerchantId,
                accentColor,
                primaryColor,
                title,
                backButtonTitle,
                locale,
                ssoType,
                category,
                deepLinkUrl,
                componentName,
                toolBarText,
                tAndCUrl,
                redirectUrl,
                functionality,
                secondaryColor,
                environment,
                isInternalApp,
                buildType,
                shouldShowToolbar,
                shouldShowPhonepeAppBar,
                initialProperties,
                microAppOpenAnalyticsInfo,
                userDrivenUpdate);
    }

    public String getAppUniqueId() {
        return appUniqueId;
    }

    public String getIconId() {
        // Falls back to appUniqueId when iconId is null or empty: iconId "" with appUniqueId "abc"
        // returns "abc". createBundle puts the raw iconId, without this fallback.
        return iconId != null && !iconId.isEmpty() ? iconId : appUniqueId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAccentColor() {
        return accentColor;
    }

    public String getTitle() {
        return title;
    }

    public String getBackButtonTitle() {
        return backButtonTitle;
    }

    public String getLocale() {
        return locale;
    }

    public String getSsoType() {
        return ssoType;
    }

    public String getToolBarText() {
        return toolBarText;
    }

    public String getFunctionality() {
        return functionality;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public Map<String, String> getInitialProperties() {
        return initialProperties;
    }

    public Map<String, String> getMicroAppOpenAnalyticsInfo() {
        return microAppOpenAnalyticsInfo;
    }

    public boolean getIsAppInternal() {
        // Null or empty counts as false. Otherwise only "true", in any letter case, parses as
        // true, so "yes" gives false.
        if (isInternalApp == null || isInternalApp.isEmpty())
            return false;
        return Boolean.parseBoolean(isInternalApp);
    }

    /**
     * Ignores the isInternalApp field and derives the answer from the config's micro app type. A
     * null config or an empty type gives false; otherwise the type's isAppInternal text is parsed
     * as a boolean.
     */
    public boolean getIsAppInternal(AppConfig appConfig) {
        boolean isAppInternal = false;
        if (appConfig != null) {
            String microAppType = appConfig.getMicroAppType();
            if (!TextUtils.isEmpty(microAppType)) {
                isAppInternal = Boolean.parseBoolean(MicroAppType.from(microAppType).isAppInternal());
            }
        }
        return isAppInternal;
    }

    /**
     * As with the internal check, a null config or an empty type returns false before MicroAppType
     * is consulted.
     */
    public boolean getIsReactApp(AppConfig appConfig) {
        boolean isReactApp = false;
        if (appConfig != null) {
            String microAppType = appConfig.getMicroAppType();
            if (!TextUtils.isEmpty(microAppType)) {
                isReactApp = MicroAppType.isReactApp(microAppType);
            }
        }
        return isReactApp;
    }

    public boolean getIsPWAApp(AppConfig appConfig) {
        boolean isPWAApp = false;
        if (appConfig != null) {
            String microAppType = appConfig.getMicroAppType();
            if (!TextUtils.isEmpty(microAppType)) {
                isPWAApp = MicroAppType.isWebApp(microAppType);
            }
        }
        return isPWAApp;
    }

    @Deprecated
    public List<String> getWhiteListedDomains(@NonNull Config config) {
        // Any domain list is ignored unless the config enables web development, and the shown
        // Config returns false, giving an empty list.
        if (!config.isWebDevelopmentEnabled()) {
            return Collections.emptyList();
        }
        if (initialProperties != null &&
                initialProperties.containsKey("whitelistedDomains")) {
            String domainsList = initialProperties.get("whitelistedDomains");
            // Splits on commas without trimming, so "a.com, b.com" gives "a.com" and " b.com". The
            // list from Arrays.asList cannot grow or shrink.
            return Arrays.asList(domainsList.split(","));
        }
        return Collections.emptyList();
    }

    public String getCategory() {
        return category;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public Boolean getUserDrivenUpdate() {
        return userDrivenUpdate;
    }

    public String getComponentName() {
        return componentName;
    }

    public int getShouldShowToolbar() {
        return shouldShowToolbar;
    }

    public void addInitialProperties(@NonNull String keyName, @NonNull String value) {
        // An empty key is dropped and an existing key is overwritten. The value lands in the map
        // shared with any copy made by create.
        if (keyName.isEmpty()) return;
        initialProperties.put(keyName, value);
    }

    public String getMerchantIdIfSubMerchantIdNotAvailable() {
        // Prefers a non-empty subMerchantId; a null or empty one falls back to merchantId, which
        // may itself be null.
        if (null != subMerchantId && !subMerchantId.isEmpty()) {
            return subMerchantId;
        } else {
            return merchantId;
        }
    }

    /**
     * Order matters because a later put overwrites an earlier one with the same key. Entries of
     * initialProperties replace the fixed fields, analytics info replaces both, and the keys
     * written after the maps always win: environment, build type, appUniqueId, ssoType, category,
     * tAndCUrl, componentName and redirectUrl. For example, an initialProperties entry "title" ->
     * "X" replaces the title field, but an entry "ssoType" is overwritten.
     */
    public Bundle createBundle(@NonNull ApplicationPackageInfo applicationPackageInfo) {

        // Each package info getter is guarded, so one that throws leaves its local null, and the
        // lookups below then fall back to this object's fields.
        AppManifest appManifest = getValueOrDefault(applicationPackageInfo::getAppManifest, null);
        AppConfig appConfig = getValueOrDefault(applicationPackageInfo::getAppConfig, null);
        MicroApp microApp = getValueOrDefault(applicationPackageInfo::getMicroApp, null);

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("locale", locale);
        bundle.putString("ph_key_locale", locale);
        bundle.putString("accentColor", accentColor);
        bundle.putString("primaryColor", primaryColor);
        bundle.putString("secondaryColor", secondaryColor);
        bundle.putString("deepLinkUrl", deepLinkUrl);
        bundle.putString("toolBarText", toolBarText);
        bundle.putString("ph_key_app_is_internal", isInternalApp);
        bundle.putString("sessionId", sessionId);
        bundle.putString("serviceName", serviceName);
        bundle.putString("iconId", iconId);
        // Stored as text, so a value of 1 becomes "1".
        bundle.putString("shouldShowToolbar", Integer.toString(shouldShowToolbar));

        if (initialProperties != null && initialProperties.entrySet() != null) {
            for (Map.Entry<String, String> entry : initialProperties.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }

        if (microAppOpenAnalyticsInfo != null && microAppOpenAnalyticsInfo.entrySet() != null) {
            for (Map.Entry<String, String> entry : microAppOpenAnalyticsInfo.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        // With the shown ReactUtils this is always "production"; environment is used only if that
        // call throws.
        bundle.putString("ph_key_environment",
                getValueOrDefault(ReactUtils::getEnvironmentString, environment));
        // The supplier returns "RELEASE", so buildType would only be used if it threw.
        bundle.putString("ph_key_build_type",
                getValueOrDefault(getBuildType(), buildType));

        // Lambdas so that a missing manifest, config or micro app falls back to the default
        bundle.putString("appUniqueId",
                getValueOrDefault((Supplier<String>) () -> appManifest.getAppUniqueId(), appUniqueId));
        // Only an exception triggers the fallback: if the config exists but returns null, null is
        // stored rather than the ssoType field, and the same holds for category and tAndCUrl.
        bundle.putString("ssoType",
                getValueOrDefault((Supplier<String>) () -> appConfig.getSsoType(), ssoType));
        bundle.putString("category",
                getValueOrDefault((Supplier<String>) () -> microApp.getCategory(), category));
        bundle.putString("tAndCUrl",
                getValueOrDefault((Supplier<String>) () -> appConfig.getTncUrl(), tAndCUrl));


        // A non-empty componentName of this object wins. Otherwise the manifest's default entry
        // point supplies it, and "" is used when any link in that chain is missing or throws.
        bundle.putString("componentName", (componentName == null || componentName.isEmpty())
                ? getValueOrDefault((Supplier<String>) () -> appManifest.getEntryPoints().getDefault().getComponentName(), "")
                : componentName);


        // Same rule as componentName: a non-empty redirectUrl wins over the manifest's default
        // entry point URL, and "" is used if that lookup fails.
        String finalRedirectUrl = (redirectUrl == null || redirectUrl.isEmpty())
                ? getValueOrDefault(() -> appManifest.getEntryPoints().getDefault().getUrl(), "")
                : redirectUrl;

        bundle.putString("redirectUrl", finalRedirectUrl);
        return bundle;
    }

    /**
     * Fixed supplier returning "RELEASE", which createBundle reads through getValueOrDefault.
     */
    private Supplier<String> getBuildType() {
        return () -> "RELEASE";
    }

    /**
     * Returns the supplier's value even when it is null. Only an Exception, such as a
     * NullPointerException from a null local, yields the default, and Errors are not caught.
     */
    private <T> T getValueOrDefault(
            @NonNull Supplier<T> supplier,
            T defaultValue
    ) {
        try {
            return supplier.get();
        } catch (Exception e) {
            return defaultValue;
        }
    }

}
