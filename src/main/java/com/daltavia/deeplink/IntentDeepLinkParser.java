/*
 * Parses an Android intent-URI string into navigation and campaign fields by splitting it on
 * semicolons and scanning each segment for known key substrings. parse fills the fields, which
 * persist across calls, and the getters read them afterwards. getRedirectionData also URL-decodes
 * its value.
 */
package com.daltavia.deeplink;

import java.net.URLDecoder;

public class IntentDeepLinkParser {

    private String scheme;
    private String appPackage;
    private String action;
    private String redirectionData;
    private String shortData;

    private String utmSource;
    private String utmMedium;
    private String utmCampaign;
    private String campaignId;

    /**
     * Keys are matched with contains, so a key's text anywhere in a segment, value included, sets
     * that field. data_short, redirection_data and action_nav exclude one another within a
     * segment, while the other keys are checked independently. Example: "S.action_nav=home" sets
     * action to "home".
     */
    public void parse(String link) {
        String[] split = getSplittedStringsPair(link);
        for (String segment : split) {
            if (segment.contains("data_short"))
                shortData = getValueFromIntentStringPair(segment);
            else if (segment.contains("redirection_data"))
                redirectionData = getValueFromIntentStringPair(segment);
            else if(segment.contains("action_nav"))
                action = getValueFromIntentStringPair(segment);

            if(segment.contains("scheme"))
                scheme = getValueFromIntentStringPair(segment);
            if(segment.contains("package"))
                appPackage = getValueFromIntentStringPair(segment);
            if (segment.contains("utm_source"))
                utmSource = getValueFromIntentStringPair(segment);
            if (segment.contains("utm_medium"))
                utmMedium = getValueFromIntentStringPair(segment);
            if (segment.contains("utm_campaign"))
                utmCampaign = getValueFromIntentStringPair(segment);
            if (segment.contains("campaign_id"))
                campaignId = getValueFromIntentStringPair(segment);
        }
    }

    /**
     * Returns everything after the first '=', so "S.x=a=b" yields "a=b". A segment without '='
     * throws ArrayIndexOutOfBoundsException.
     */
    String getValueFromIntentStringPair(String segment) {
        String[] split = segment.split("=", 2);
        return split[1];
    }

    String[] getSplittedStringsPair(String link) {
        return link.split(";");
    }

    /**
     * Returns null when no redirection_data was parsed or when decoding throws. Otherwise "%3D"
     * becomes '=' and '+' becomes a space.
     */
    public String getRedirectionData() {
        try {
            return URLDecoder.decode(redirectionData, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public String getAction() {
        return action;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public String getUtmcampaign() {
        return utmCampaign;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getAppPackage() {
        return appPackage;
    }

}
