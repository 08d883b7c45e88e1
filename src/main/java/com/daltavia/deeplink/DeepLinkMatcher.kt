/*
 * Maps a fixed set of deeplink prefixes to integer category codes and stores them in an
 * insertion-ordered map. getPatternMatch compares the whole string exactly against known literals.
 * registerAllPatterns registers eight of those literals, each paired with the code getPatternMatch
 * returns for it.
 */
package com.daltavia.deeplink

import java.util.LinkedHashMap

class DeepLinkMatcher(private val strategy: Int) {
    /**
     * Keeps registration order. Registering the same pattern again overwrites its code but keeps
     * its original position.
     */
    private var deeplinkCollection = LinkedHashMap<String, Int>()

    fun registerDeeplink(pattern: String, code: Int) {
        deeplinkCollection[pattern] = code
    }

    // 103: web links, 102: notification links, 101: app scheme links, 0: unknown
    fun getPatternMatch(pattern: String): Int {
        // Matching is on the whole string, so a known web prefix followed by a path returns 0, not
        // 103.
        return when (pattern) {
            "https://phon.pe" -> 103
            "http://phone.pe" -> 103
            "http://phon.pe" -> 103
            "https://phone.pe" -> 103
            "https://stg.phone.pe" -> 103
            "https://stg.phon.pe" -> 103
            "phonepe-fos://notification" -> 102
            "intent://phonepe-fos",
            "phonepe-fos?",
            "phonepe-fos://"
            -> 101
            else -> 0
        }
    }

    /**
     * The two stg hosts that getPatternMatch recognises are not among the eight patterns
     * registered here.
     */
    fun registerAllPatterns() {
        registerDeeplink("https://phone.pe", getPatternMatch("https://phone.pe"))
        registerDeeplink("http://phone.pe", getPatternMatch("http://phone.pe"))
        registerDeeplink(
            "https://phon.pe",
            getPatternMatch("https://phon.pe")
        )
        registerDeeplink("http://phon.pe", getPatternMatch("http://phon.pe"))
        registerDeeplink("phonepe-fos://notification", getPatternMatch("phonepe-fos://notification"))
        registerDeeplink("intent://phonepe-fos", getPatternMatch("intent://phonepe-fos"))
        registerDeeplink("phonepe-fos?", getPatternMatch("phonepe-fos?"))
        registerDeeplink("phonepe-fos://", getPatternMatch("phonepe-fos://"))
    }

    companion object
}
