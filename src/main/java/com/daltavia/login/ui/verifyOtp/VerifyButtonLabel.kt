/*
 * Shared row content for a verify button that shows the localized verify string as Text.
 */
package com.daltavia.login.ui.verifyOtp

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.daltavia.R

val verifyButtonLabel: @Composable RowScope.() -> Unit = { Text(text = stringResource(id = R.string.verify)) }
