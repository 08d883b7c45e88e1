/*
 * Draws one cell of a one-time-code entry row. It shows the character of the shared code string at
 * its own index, and marks the next cell to fill with a vertical cursor when the string's length
 * equals that index. A coroutine keyed on focus makes the cursor blink.
 */
package com.daltavia.login.ui.verifyOtp.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daltavia.ui.theme.AceColors
import kotlinx.coroutines.delay

@Composable
fun OtpBox(
    index: Int,
    otpText: String,
    shouldShowCursor: Boolean = true,
    shouldCursorBlink: Boolean = true
) {
    // Only the next empty slot is focused. With "12" entered, only index 2 is focused, and once
    // every slot is filled no cell is.
    val isFocused = otpText.length == index
    // Starts from shouldShowCursor and survives recompositions. It is not reset when focus moves,
    // so a cell can regain focus in either blink phase.
    var cursorVisible by remember { mutableStateOf(shouldShowCursor) }

    val char = when {
        // An index past the end of the string gives an empty string, which leaves the cell blank.
        otpText.length > index -> otpText.getOrNull(index)?.toString() ?: ""
        else -> ""
    }

    // Keying on isFocused cancels the loop when focus leaves and starts it again when focus
    // returns.
    LaunchedEffect(isFocused) {
        if (isFocused && shouldShowCursor && shouldCursorBlink) {
            // Flips every 500 ms, giving a one-second blink cycle, until the effect is cancelled.
            while (true) {
                delay(500L)
                cursorVisible = !cursorVisible
            }
        }
    }

    Box(
        modifier = Modifier
            .border(
                width = 1.dp,
                color = AceColors.medium,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 0.dp, vertical = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = char,
            modifier = Modifier.width(55.dp),
            color = AceColors.dark,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )

        // Overlaid on the centred text, so the cursor sits in the middle of the empty focused
        // cell.
        AnimatedVisibility(visible = isFocused && cursorVisible) {
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(2.dp)
                    .height(25.dp)
                    .background(AceColors.secondary)
            )
        }
    }
}
