/*
 * Holds the root composable content as stored lambdas nested in order: theme, then a full-size
 * padded Surface, then the navigation host.
 */
package com.daltavia

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.daltavia.ui.theme.AceAppTheme

internal object ComposableSingletons {
  internal val navHostContent: @Composable () -> Unit = { AceNavHost() }

  /**
   * The padding modifiers keep content clear of the keyboard, status bar and navigation bar.
   */
  internal val surfaceContent: @Composable () -> Unit = {
      Surface(modifier = Modifier.fillMaxSize().imePadding().statusBarsPadding().navigationBarsPadding(), content = navHostContent)
  }

  /* Single Lambda for MainActivity class */
  internal val themedContent: @Composable () -> Unit = { AceAppTheme(content = surfaceContent) }
}
