/*
 * Shows a question label above a select-dialog button for a sign-up question and reports each
 * choice as both its text and its position in the options list. The options list is read once per
 * composition and used by both the dialog and the position lookup, so both see the same list; the
 * dialog's search bar is turned off.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.signup.questions

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.nordalix.PanelApps.ui.compose.components.buttons.ButtonWithSelectDialog
import com.nordalix.PanelApps.ui.compose.compositionproviders.AppDimens
import com.nordalix.PanelApps.ui.compose.theme.gray900
import com.nordalix.PanelApps.ui.compose.theme.poppinsFontFamily

@Composable
fun SignUpQuestionsButtonWithSelectDialog(
	label: String,
	valueProvider: () -> String,
	onValueChange: (String, Int) -> Unit,
	optionsListProvider: () -> List<String>,
	errorMessage: () -> String = { "" },
	) {
	// Read here so the index found on selection comes from the same list given to the dialog
	// below.
	val optionsList = optionsListProvider()

	Text(
		text = label,
		modifier = Modifier.padding(bottom = 4.dp),
		color = gray900,
		fontSize = AppDimens.fontSizes.XXS_XSAIIZE,
		fontWeight = FontWeight.Medium,
		fontFamily = poppinsFontFamily,
		lineHeight = AppDimens.fontSizes.XXS_XSAIIZE,
		)

	// Picking "C" from ["A","B","C"] sends position 3. A value not in the list gives indexOf -1,
	// so 0 is sent, and repeated entries resolve to their first match.
	ButtonWithSelectDialog(
		selectLabel = label,
		valueProvider = valueProvider,
		onChange = { selectedValue ->
			// Positions sent onward are 1-based
			onValueChange(selectedValue, optionsList.indexOf(selectedValue) + 1)
			},
		triggerContent = {
			Text(text = it, modifier = Modifier.weight(1f))
			Icon(imageVector = Icons.Filled.ArrowDropDown, contentDescription = null)
			},
		optionsListProvider = { optionsList },
		errorMessage = errorMessage,
		showSearchbar = false,
		)
	}
