package com.daltavia.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Not in the first commit (MainActivity's content, ComposableSingletons, calls it): the Material 3
 * theme of the login screens, in the colours of AceColors.
 */
@Composable
fun AceAppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = AceColors.primary,
            secondary = AceColors.secondary,
            error = AceColors.error
        ),
        content = content
    )
}
