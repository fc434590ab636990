/*
 * Provides composable lambdas held as object properties, so each is created once and the same
 * instance is reused wherever it is passed. The three RowScope extensions can only run inside a
 * Row-scoped content slot.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.navigation.Navigator
import com.nordalix.PanelApps.ui.compose.screens.auth.FieldState
import com.nordalix.PanelApps.ui.compose.theme.blue800
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily
import com.nordalix.PanelApps.ui.compose.theme.yellow600

// Shared composable lambdas for the login screen's buttons and preview.
internal object LoginSingletons {
    /**
     * Uses default Text styling, unlike the two labels below.
     */
    internal val loginButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.button_login))
    }

    /**
     * lineHeight equals fontSize for a tight line, and maxLines = 1 stops the label wrapping.
     */
    internal val forgotPasswordButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.button_forgot_password),
            color = blue800,
            fontSize = AppDimens.fontSizes.XXS_XSAIIZE,
            fontWeight = FontWeight.SemiBold,
            fontFamily = poppinsFontFamily,
            lineHeight = AppDimens.fontSizes.XXS_XSAIIZE,
            maxLines = 1
        )
    }

    /**
     * Styled like the forgot-password label except for its yellow600 colour.
     */
    internal val helpButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.button_help),
            color = yellow600,
            fontSize = AppDimens.fontSizes.XXS_XSAIIZE,
            fontWeight = FontWeight.SemiBold,
            fontFamily = poppinsFontFamily,
            lineHeight = AppDimens.fontSizes.XXS_XSAIIZE,
            maxLines = 1
        )
    }

    /**
     * Calls Content with two factories that each return a new FieldState, a callback that ignores
     * its two arguments, and a new Navigator.
     */
    internal val previewContent: @Composable () -> Unit = {
        Content(
            { FieldState() },
            { FieldState() },
            { _, _ -> },
            Navigator()
        )
    }
}
