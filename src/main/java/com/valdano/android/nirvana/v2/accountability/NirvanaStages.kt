package com.valdano.android.nirvana.v2.accountability

/**
 * The stages a micro-app passes through on its way to the screen: the in-memory lookup, the
 * lookup on disk, the update check against the install server, and the installation.
 */
enum class NirvanaStages {
    NIRAGE_LOCAL_MEMORY,
    NIRAGE_LOCAL_DISK,
    NIRAGE_SAMSARA,
    NIRAGE_APP_INSTALL
}
