package com.valdano.android.nirvana.v2.pm

/**
 * Whether an installation is the micro-app's first one or replaces an installed version; it is
 * reported with the download event.
 */
enum class UpdateFlow {
    FRESH_INSTALL,
    UPDATE_INSTALL
}
