package obsavex

/**
 * Process-wide image settings for the widgets, set from UiConfigData before components are built.
 */
object UiConfig {
    var baseImageUrl: String? = null
    var assetSubUrl: String? = null
}
