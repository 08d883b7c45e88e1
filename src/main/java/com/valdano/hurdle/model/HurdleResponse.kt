package com.valdano.hurdle.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * @suppress
 */
@Keep
abstract class HurdleResponse : Serializable
