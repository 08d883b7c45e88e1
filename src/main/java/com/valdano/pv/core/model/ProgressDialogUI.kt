/*
 * Pairs an optional title and subtitle for a progress dialog.
 */
package com.valdano.pv.core.model

data class ProgressDialogUI(val title: String?, val subtitle: String?)
