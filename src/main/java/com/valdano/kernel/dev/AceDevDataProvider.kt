package com.valdano.kernel.dev

/**
 * The kernel's developer data, which the first commit names but does not hold: written from its one
 * caller, CodePushContractImpl, with the members that it uses. isBeta picks the beta app's unique id
 * for the default bundle config; nothing in the tree sets it, so the release id is used.
 * bundleVersionMap keeps each bundle config's loaded bundle version (-1 for one that is not a number).
 */
object AceDevDataProvider {
    var isBeta: Boolean = false

    val bundleVersionMap = HashMap<String, Long>()
}
