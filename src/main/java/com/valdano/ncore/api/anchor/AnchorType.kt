/*
 * Lists the anchor kinds used to register, unregister and resolve anchors. Each kind has a string
 * code and a customResolver flag, which is false unless given.
 */
package com.valdano.ncore.api.anchor

enum class AnchorType(val code : String, val customResolver : Boolean = false) {
    Network("network"),
    Bullhorn("bullhorn"),
    /**
     * Only this entry and AppInstruction set customResolver to true.
     */
    Sync("sync", true),
    PhonePeApplicationState("phonePeApplicationState"),
    /**
     * Codes do not always match the constant names: this one spells serialization with a z, and
     * EdgeProcessorAnchor and TransactionSearchAnchor also differ.
     */
    SerialisationAdapter("serializationAdapter"),
    PhonePeProvider("phonePeProvider"),
    UserStateAnchor("userState"),
    GenericAnchor("generic"),
    NetworkRequest("networkRequest"),
    PushNotificationAnchor("pushNotification"),
    AppUpgrade("appUpgrade"),
    Vault("vault"),
    Eleven("eleven"),
    ConfigProcessorAnchor("configProcessor"),
    ServiceabilityAnchor("serviceability"),
    KillSwitchAnchor("killSwitch"),
    EdgeProcessorAnchor("edgeJSProcessor"),
    DataproviderAnchor("dataprovider"),
    UseCaseDataAnchor("useCaseData"),
    ActivityLoggerAnchor("activityLogger"),
    FeedbackEventTransformerAnchor("feedbackEventTransformer"),
    AppInstruction("appInstruction", true),
    Hurdle("hurdle"),
    ZencastNotificationAnchor("zencastNotification"),
    TransactionEntityProcessorAnchor("transactionEntityProcessor"),
    CrayonEntityProcessorAnchor("crayonEntityProcessor"),
    TransactionSearchAnchor("transactionSearchProcessor")
}
