/*
 * Shows an account's details as read-only label and value cards built from an AccountInfoState.
 * AccountInfoFields stacks the cards: name and email span the full width, gender and age share one
 * row, and address appears only when it has text. AccountInfoField draws each card. getGenderLabel
 * turns the stored gender value into a localized label.
 */
package com.nordalix.PanelApps.ui.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.screens.AccountInfo.AccountInfoState
import com.nordalix.PanelApps.ui.compose.theme.blue100
import com.nordalix.PanelApps.ui.compose.theme.gray300
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.plus
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily

/**
 * Container de label+valor (nome, e-mail, gênero, idade e endereço).
 */
@Composable
fun AccountInfoFields(accountInfoState: AccountInfoState, modifier: Modifier = Modifier) {
    // Vertical spacedBy puts a 20dp gap only between cards that are actually emitted, so a hidden
    // address leaves no trailing gap.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        AccountInfoField(label = stringResource(R.string.edittext_name), content = accountInfoState.name, modifier = Modifier.fillMaxWidth())
        AccountInfoField(label = stringResource(R.string.edittext_email), content = accountInfoState.email, modifier = Modifier.fillMaxWidth())
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each card gets weight(1f), so gender and age split the row width that is left after
            // the 10dp gap into equal halves.
            AccountInfoField(label = stringResource(R.string.gender_label), content = getGenderLabel(accountInfoState.gender), modifier = Modifier.weight(1f))
            AccountInfoField(label = stringResource(R.string.age_label), content = accountInfoState.age, modifier = Modifier.weight(1f))
        }
        // An empty address string drops the card completely rather than showing a blank value.
        if (accountInfoState.address.isNotEmpty()) {
            AccountInfoField(label = stringResource(R.string.edittext_adress), content = accountInfoState.address, modifier = Modifier.fillMaxWidth())
        }
    }
}

@Composable
fun AccountInfoField(label: String, content: String, modifier: Modifier) {
    // The caller's modifier is applied before background and padding, so the size it sets is the
    // outer size. The blue rounded fill also covers the 12dp padding area.
    Column(
        modifier = modifier
            .background(color = blue100, shape = RoundedCornerShape(6.dp))
            .padding(horizontal = 12.dp, vertical = 12.5f.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            color = gray300,
            fontSize = AppDimens.fontSizes.XXS,
            fontFamily = poppinsFontFamily,
            lineHeight = AppDimens.fontSizes.XXS,
        )
        // The label uses the XXS size as its line height. The value's line height is the XS size
        // plus 6, combined through the theme's plus operator.
        Text(
            text = content,
            color = gray900,
            fontSize = AppDimens.fontSizes.XS,
            fontWeight = FontWeight.Medium,
            fontFamily = poppinsFontFamily,
            lineHeight = AppDimens.fontSizes.XS + 6,
        )
    }
}

/**
 * The function is marked Composable because stringResource can only be read during composition, so
 * it must be called from composable code.
 */
@Composable
fun getGenderLabel(gender: String): String {
    // Matching is exact and case-sensitive. Any other value, including "Male" or an empty string,
    // falls through to the "others" label.
    return when (gender) {
        "male" -> stringResource(R.string.edittext_male)
        "female" -> stringResource(R.string.edittext_female)
        else -> stringResource(R.string.edittext_others)
    }
}
