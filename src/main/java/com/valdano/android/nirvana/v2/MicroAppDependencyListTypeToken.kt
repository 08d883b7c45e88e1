/*
 * Captures List<MicroAppDependency> as a Gson TypeToken so the element type survives erasure.
 */
package com.valdano.android.nirvana.v2

import com.google.gson.reflect.TypeToken
import com.valdano.android.nirvana.v2.database.entities.MicroAppDependency

internal class MicroAppDependencyListTypeToken: TypeToken<List<MicroAppDependency>>()
