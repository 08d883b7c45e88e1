package com.valdano.base.section.model

import java.io.Serializable

/**
 * The loader a section action shows while it runs ("DIALOG" or "BOTTOM_SHEET", see SubmitLoaderFactory).
 */
open class SubmitLoader : BaseSubmitLoader(), Serializable
