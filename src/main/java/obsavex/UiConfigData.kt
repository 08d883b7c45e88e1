package obsavex

/**
 * The image settings a component factory hands to UiConfig.
 */
data class UiConfigData(
    val baseImageUrl: String?,
    val assetSubUrl: String?,
)
