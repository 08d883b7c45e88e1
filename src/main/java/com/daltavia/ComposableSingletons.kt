package com.daltavia

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.daltavia.ui.theme.AceAppTheme

/**
 * Each lambda is created once and reused on recomposition. They nest as theme, then full-size
 * padded Surface, then nav host.
 */
internal object ComposableSingletons {
  internal val lambda1: @Composable () -> Unit = { AceNavHost() }

  internal val lambda2: @Composable () -> Unit = {
      Surface(modifier = Modifier.fillMaxSize().imePadding().statusBarsPadding().navigationBarsPadding(), content = lambda1)
  }

  /* Single Lambda for MainActivity class */
  internal val lambda3: @Composable () -> Unit = { AceAppTheme(content = lambda2) }
}
