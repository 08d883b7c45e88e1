/*
 * Two reusable composable lambdas for the login screen: a bold, padded phone prefix label and a
 * proceed label that fits a row-scoped slot.
 */
package com.daltavia.login.ui.loginScreen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.daltavia.R
import com.daltavia.ui.theme.AceColors

/**
 * The text is read from string resources during composition. The 16dp start and 8dp end padding
 * keeps it apart from the content beside it.
 */
val phonePrefixLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(id = R.string.phone_prefix),
        modifier = Modifier.padding(start = 16.dp, end = 8.dp),
        style = TextStyle(
            fontSize = 24.sp,
            color = AceColors.mediumDark,
            fontWeight = FontWeight.Bold
        )
    )
}

/**
 * The RowScope receiver lets this lambda fill Row-scoped content slots, such as a button's
 * content.
 */
val proceedLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.proceed))
}
