/*
 * Describes one fragment transaction: its bundle, fragment type, transaction type (defaulting to
 * REPLACE), back-stack flags and optional completion action.
 */
package com.valdano.pv.core.model.metadata

import android.os.Bundle
import com.valdano.base.section.model.actions.BaseSectionAction

/**
 * overrideBackAction and analyticsMetadata are private, so outside code cannot read them, but the
 * generated equals, hashCode and toString still include them.
 */
data class FragmentTransactionMetaData(
    val bundle: Bundle,
    val addToBackStack: Boolean,
    val fragmentType: String,
    val transactionType: String = "REPLACE",
    val force: Boolean,
    val finish: Boolean,
    val clearSectionBackStack: Boolean,
    val popTillSectionId: String? = null,
    val completionAction: BaseSectionAction? = null,
    private val overrideBackAction: BaseSectionAction? = null,
    private val analyticsMetadata: HashMap<String, Any>? = null

)
