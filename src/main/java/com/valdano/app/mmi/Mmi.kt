/*
 * Map setup here consists only of running the supplied authorization.
 */
package com.valdano.app.mmi

import com.valdano.app.map.auth.Authorization

class Mmi {
    fun setUpMap(auth: Authorization) {
        auth.auth()
    }
}
