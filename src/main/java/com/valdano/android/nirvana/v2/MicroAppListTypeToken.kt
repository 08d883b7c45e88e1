/*
 * Captures List<MicroApp> as a Gson TypeToken, keeping the element type past erasure.
 */
package com.valdano.android.nirvana.v2

import com.google.gson.reflect.TypeToken
import com.valdano.android.nirvana.v2.database.entities.MicroApp

internal class MicroAppListTypeToken: TypeToken<List<MicroApp>>()
