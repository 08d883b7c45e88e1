package com.valdano.network.external.datarequest;

import android.annotation.SuppressLint;

/**
 * Each constant pairs a numeric id with its name. Ids are not in declaration order and include
 * negative values. Every id must stay unique, because from() returns the first match.
 */
public enum NetworkClientType {

    // Below are core client network calls.

    TYPE_INJEST_EVENTS(777, "TYPE_INJEST_EVENTS"), //
    TYPE_REQUEST_GENERIC(1, "TYPE_REQUEST_GENERIC"), //
    TYPE_REQUEST_SET_USER_IDENTITY(3, "TYPE_REQUEST_SET_USER_IDENTITY"), //
    TYPE_REQUEST_GET_ALL_ACCOUNTS(6, "TYPE_REQUEST_GET_ALL_ACCOUNTS"), //
    TYPE_REQUEST_SEND_OTP_USER(7, "TYPE_REQUEST_SEND_OTP_USER"), //
    TYPE_REQUEST_CREATE_VPA(9, "TYPE_REQUEST_CREATE_VPA"), //
    TYPE_REQUEST_CHECK_VPA_EXISTS(10, "TYPE_REQUEST_CHECK_VPA_EXISTS"), //
    TYPE_REQUEST_VPA_SUGGESTIONS(21, "TYPE_REQUEST_VPA_SUGGESTIONS"), //
    TYPE_REQUEST_SET_USER_IDENTITY_WITH_PIN(22, "TYPE_REQUEST_SET_USER_IDENTITY_WITH_PIN"), //
    TYPE_REQUEST_SUGGEST_ALL_WALLET( 24, "TYPE_REQUEST_SUGGEST_ALL_WALLET"), //
    TYPE_REQUEST_GET_PLAN_BY_PRICE(37, "TYPE_REQUEST_GET_PLAN_BY_PRICE"), //
    TYPE_REQUEST_FULFILL(38, "TYPE_REQUEST_FULFILL"), //
    TYPE_MAILBOX_STATUS(40, "TYPE_MAILBOX_STATUS"), //
    TYPE_MAILBOX_RESPONSE(41, "TYPE_MAILBOX_RESPONSE"), //
    TYPE_MAILBOX_ACK(42, "TYPE_MAILBOX_ACK"), //
    TYPE_REQUEST_UPI_LIST_ACCOUNT(43, "TYPE_REQUEST_UPI_LIST_ACCOUNT"), //
    TYPE_REQUEST_WALLET_MONTHLY_SUMMARY(46, "TYPE_REQUEST_WALLET_MONTHLY_SUMMARY"), //
    TYPE_REQUEST_ACCOUNT_SET_PRIMARY(68, "TYPE_REQUEST_ACCOUNT_SET_PRIMARY"), //
    TYPE_REQUEST_ACCOUNT_SET_LIMIT(69, "TYPE_REQUEST_ACCOUNT_SET_LIMIT"), //
    TYPE_CRUCIAL_ERROR(-100, "TYPE_CRUCIAL_ERROR"), //
    TYPE_UPI_ERROR(-101, "TYPE_UPI_ERROR"), //
    TYPE_REQUEST_NEXUS_INIT(87, "TYPE_REQUEST_NEXUS_INIT"), //
    TYPE_REQUEST_VERIFY_APP_LOCK_PASS(88, "TYPE_REQUEST_VERIFY_APP_LOCK_PASS"), //
    TYPE_REQUEST_CREATE_MISSED_TRANSACTION(90, "TYPE_REQUEST_CREATE_MISSED_TRANSACTION"), //
    TYPE_SET_PRIMARY_VPA(91, "TYPE_SET_PRIMARY_VPA"), //
    TYPE_DELETE_VPA(92, "TYPE_DELETE_VPA"), //
    TYPE_REQUEST_ACTIVATE_VPA(96, "TYPE_REQUEST_ACTIVATE_VPA"), //
    TYPE_REQUEST_ACCOUNT_DELETE(98, "TYPE_REQUEST_ACCOUNT_DELETE"), //
    TYPE_REQUEST_GET_VPA_DETAILS(103, "TYPE_REQUEST_GET_VPA_DETAILS"), //
    TYPE_PAYMENT_INSTRUMENT_SUGESSTION(108, "TYPE_PAYMENT_INSTRUMENT_SUGESSTION"), //
    TYPE_MAILBOX_GROUP_RESPONSE(109, "TYPE_MAILBOX_GROUP_RESPONSE"), //
    TYPE_SAVED_CARDS(112, "TYPE_SAVED_CARDS"), //
    TYPE_REQUEST_DELETE_SAVED_CARD(113, "TYPE_REQUEST_DELETE_SAVED_CARD"), //
    TYPE_CONFIG_ERROR(-120, "TYPE_CONFIG_ERROR"), //
    TYPE_REQUEST_SCAN_AND_PAY_DATA(114, "TYPE_REQUEST_SCAN_AND_PAY_DATA"), //
    TYPE_REQUEST_SET_DEFAULT_VPA(115, "TYPE_REQUEST_SET_DEFAULT_VPA"), //
    TYPE_REQUEST_VPA_ONBOARD(116, "TYPE_REQUEST_VPA_ONBOARD"), //
    TYPE_REQUEST_SCAN_AND_PAY_URI(117,"TYPE_REQUEST_SCAN_AND_PAY_URI"),
    TYPE_REQUEST_GET_CHANGED_CONTACTS(118, "TYPE_REQUEST_GET_CHANGED_CONTACTS"),
    TYPE_REQUEST_UPLOAD_PHONE_BOOK_CONTACTS(119,"TYPE_REQUEST_UPLOAD_PHONE_BOOK_CONTACTS"), //
    TYPE_REQUEST_DOWNLOAD_VPA_AND_BANK(120, "TYPE_REQUEST_DOWNLOAD_VPA_AND_BANK"), //
    TYPE_REQUEST_INVITE_FRIEND(122,"TYPE_REQUEST_INVITE_FRIEND"), //
    TYPE_REQUEST_DOWNLOAD_PAYMENT_REMINDER(127, "TYPE_REQUEST_DOWNLOAD_PAYMENT_REMINDER"),
    TYPE_BLE_DATA(134,"TYPE_BLE_DATA"), //
    TYPE_BLE_PAYMENT_DATA(135 ,"TYPE_BLE_PAYMENT_DATA"), //
    TYPE_REQUEST_GET_ALL_ACCOUNTS_MANDATORY(133, "TYPE_REQUEST_GET_ALL_ACCOUNTS_MANDATORY"),
    TYPE_REQUEST_PUBLIC_KEY_FOR_REQUEST_ENCRYPTION(137, "TYPE_REQUEST_PUBLIC_KEY_FOR_REQUEST_ENCRYPTION"),
   TYPE_REQUEST_MARK_ACCEPTED(138, "TYPE_REQUEST_MARK_ACCEPTED"),
    TYPE_REQUEST_ELIGIBLE_OFFER(139, "TYPE_REQUEST_ELIGIBLE_OFFER"), //
    TYPE_REQUEST_RESOLVE_PHONE_NUMBER_AS_VPA(140, "TYPE_REQUEST_RESOLVE_PHONE_NUMBER_AS_VPA"),
    TYPE_REQUEST_OFFER_DISCOVERY(141,"TYPE_REQUEST_OFFER_DISCOVERY"),
    TYPE_REQUEST_DG_GOLD_PRODUCTS(154, "TYPE_REQUEST_DG_GOLD_PRODUCTS"), //
    TYPE_REQUEST_GENERIC_REST_REQUEST(787, "TYPE_REQUEST_GENERIC_REST_REQUEST"), //
    TYPE_REQUEST_OFFER_SEARCH(176, "TYPE_REQUEST_OFFER_SEARCH"), //
    TYPE_REQUEST_DELETE_MANDATE(182, "TYPE_REQUEST_DELETE_MANDATE"), //
    TYPE_INIT_MICRO_APP_PAYMENT(187 , "TYPE_INIT_MICRO_APP_PAYMENT"), //
    TYPE_FULFILL_MICRO_APP_PAYMENT(188 , "TYPE_FULFILL_MICRO_APP_PAYMENT"), //
    TYPE_REQUEST_KYC_INIT(194, "TYPE_REQUEST_KYC_INIT"), //
    TYPE_REQUEST_KYC_STATUS(195, "TYPE_REQUEST_KYC_STATUS"), //
    TYPE_REQUEST_KYC_MIN_SUGGEST(196, "TYPE_REQUEST_KYC_MIN_SUGGEST"), //
    TYPE_REQUEST_KYC_MIN_PUBLISH(197, "TYPE_REQUEST_KYC_MIN_PUBLISH"), //
    TYPE_CONFIRMATIONS(198,"TYPE_CONFIRMATIONS"),
    TYPE_REQUEST_GET_UPDATE_INFO(788, "TYPE_REQUEST_GET_UPDATE_INFO"), //
    TYPE_REQUEST_IN_APP_CONFIG_SYNC(789, "TYPE_REQUEST_IN_APP_CONFIG_SYNC"), //
    TYPE_REQUEST_IN_APP_GRANT_TOKEN(790, "TYPE_REQUEST_IN_APP_GRANT_TOKEN"), //
    CLEAR_NETWORK_CACHE(791, "CLEAR_NETWORK_CACHE"),
    TYPE_CLOSE_WALLET(792, "TYPE_CLOSE_WALLET"),
    TYPE_UPLOAD_PROFILE_PICTURE(793, "TYPE_UPLOAD_PROFILE_PICTURE"),
    TYPE_DELETE_PROFILE_PICTURE(794, "TYPE_DELETE_PROFILE_PICTURE"),
    TYPE_REQUEST_INIT_UPI_OPERATION(795, "TYPE_REQUEST_INIT_UPI_OPERATION"), //
    TYPE_BAN_ENTITY(798,"TYPE_BAN_ENTITY"),
    TYPE_UNBAN_ENTITY(799,"TYPE_UNBAN_ENTITY"),
    TYPE_BAN_CHANGES(800,"TYPE_BAN_CHANGES"),
    TYPE_REQUEST_SUGGESTED_CONTACTS(803, "TYPE_REQUEST_SUGGESTED_CONTACTS"),
    TYPE_REQUEST_RESERVE_REQUEST(805,"TYPE_REQUEST_RESERVE_REQUEST"),


    /**
     * from() returns this for any id without a constant. Its id must not clash with a real one.
     */
    UNKNOWN(-99999, "UNKNOWN");

    /**
     * getName returns this constructor string, not Enum.name(). As declared, the two are equal for
     * every constant.
     */
    private int value;
    private String name;

    NetworkClientType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * This is a linear scan over values(), and the first match wins. Unknown ids give UNKNOWN
     * rather than null.
     */
    public static NetworkClientType from(int value) {
        NetworkClientType localClientType = UNKNOWN;
        for (NetworkClientType typeId : NetworkClientType.values()) {
            if (typeId.getValue() == value) {
                localClientType = typeId;
                break;
            }
        }
        return localClientType;
    }

    /**
     * Only OTP sending and event ingestion skip the token. Every other type, including UNKNOWN and
     * any newly added one, requires it. A null argument throws NullPointerException in the switch.
     */
    @SuppressLint("SwitchIntDef")
    public static boolean isTokenRequired(NetworkClientType networkClientType) {
        switch (networkClientType) {
            case TYPE_REQUEST_SEND_OTP_USER:
            case TYPE_INJEST_EVENTS:
                return false;
            default:
                return true;
        }
    }

    @SuppressLint("SwitchIntDef")
    public static boolean isCallAuthenticationRequired(NetworkClientType networkClientType) {
        // Authentication follows the token rule exactly, so editing isTokenRequired changes both
        // answers.
        return isTokenRequired(networkClientType);
    }

    @SuppressLint("SwitchIntDef")
    public static boolean isMailboxRequest(NetworkClientType networkClientType) {
        switch (networkClientType) {
            case TYPE_REQUEST_UPI_LIST_ACCOUNT:
                return true;
            default:
                return false;

        }
    }

    @SuppressLint("SwitchIntDef")
    public static boolean shouldEncryptRequestBody(NetworkClientType networkClientType) {
        // Only the two fulfil types encrypt their body. getPriorityLevel also marks both as high
        // priority.
        switch (networkClientType) {
            case TYPE_REQUEST_FULFILL:
            case TYPE_FULFILL_MICRO_APP_PAYMENT:
                return true;
            default:
                return false;

        }
    }

    public static boolean isAutoDeleteMailBoxEnable() {
        return true;
    }

    @SuppressLint("SwitchIntDef")
    public static boolean isMailboxPollApi(NetworkClientType networkClientType) {
        // This ignores its argument and always returns false.
        return false;
    }

    public static boolean isMailboxGroupRequest() {
        return false;
    }

    @SuppressLint("SwitchIntDef")
    public static FailurePolicy getFailurePolicy(NetworkClientType networkClientType) {
        // Only event ingestion and the mandatory account fetch get RETRY_TILL_GLORY, whose count
        // is 10. Every other type gets SILENT_DEATH, whose count is 0.
        switch (networkClientType) {
            case TYPE_INJEST_EVENTS:
            case TYPE_REQUEST_GET_ALL_ACCOUNTS_MANDATORY:
                return FailurePolicy.RETRY_TILL_GLORY;
            default:
                return FailurePolicy.SILENT_DEATH;
        }
    }

    @SuppressLint("SwitchIntDef")
    public static PriorityLevel getPriorityLevel(NetworkClientType networkClientType) {
        // Payment init, fulfil and identity-with-PIN calls are high priority. Background syncs and
        // event ingestion are low. Everything else is normal.
        switch (networkClientType) {
            case TYPE_REQUEST_FULFILL:
            case TYPE_FULFILL_MICRO_APP_PAYMENT:
            case TYPE_REQUEST_NEXUS_INIT:
            case TYPE_INIT_MICRO_APP_PAYMENT:
            case TYPE_REQUEST_SET_USER_IDENTITY_WITH_PIN:
                return PriorityLevel.PRIORITY_TYPE_HIGH;
            case TYPE_INJEST_EVENTS:
            case TYPE_CONFIRMATIONS:
            case TYPE_REQUEST_DOWNLOAD_VPA_AND_BANK:
            case TYPE_REQUEST_DOWNLOAD_PAYMENT_REMINDER:
            case TYPE_REQUEST_DG_GOLD_PRODUCTS:
                return PriorityLevel.PRIORITY_TYPE_LOW;
            default:
                return PriorityLevel.PRIORITY_TYPE_NORMAL;
        }
    }

    /**
     * Only the eligible-offer request has a collective type, 1001. Every other type returns -1.
     */
    public static int getCollectiveRequestType(NetworkClientType networkClientType) {
        switch (networkClientType) {
            case TYPE_REQUEST_ELIGIBLE_OFFER:
                return 1001;
            default:
                return -1;
        }
    }


    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * There is no default branch, so every type other than the profile-picture upload falls
     * through to false.
     */
    public static boolean shouldDisableChecksum(NetworkClientType networkClientType) {
        switch (networkClientType) {
            case TYPE_UPLOAD_PROFILE_PICTURE:
                return true;
        }

        return  false;
    }

}
