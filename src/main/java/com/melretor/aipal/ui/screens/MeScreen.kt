/*
 * Lets the user pick the app language and edit and test the LLM connection settings. Each text
 * field keeps its value in local Compose state and also writes it into PalLLMConfig on every
 * keystroke, clearing any earlier test result. The test button launches a coroutine in the
 * composition's scope that calls PalLLMClient.probe with the current field values and stores
 * either a success key or a formatted failure text in testState, which is shown under the button.
 * Labels come from t, which resolves keys for the language read from AppLocalization, while
 * SectionTitle and ConfigField give headings and fields a shared look.
 */
package com.melretor.aipal.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melretor.aipal.i18n.AppLanguage
import com.melretor.aipal.i18n.AppLocalization
import com.melretor.aipal.pal.PalLLMClient
import com.melretor.aipal.pal.PalLLMConfig
import com.melretor.aipal.ui.theme.AyaFont
import com.melretor.aipal.ui.theme.AyaHairline
import com.melretor.aipal.ui.theme.AyaPrimaryButton
import com.melretor.aipal.ui.theme.AyaSecondaryButton
import com.melretor.aipal.ui.theme.AyaTheme
import com.melretor.aipal.ui.theme.ayaPanelSurface
import kotlinx.coroutines.launch

@Composable
fun MeScreen(topInset: Dp) {
    val colors = AyaTheme.colors
    val scope = rememberCoroutineScope()
    // Read once per composition and passed to every t call, so all labels on the screen use the
    // same language.
    val language = AppLocalization.language
    // Seeded from PalLLMConfig only on first composition; because remember keeps the state, later
    // changes to PalLLMConfig made elsewhere do not show up here while the screen stays composed.
    var baseURL by remember { mutableStateOf(PalLLMConfig.baseURL) }
    var model by remember { mutableStateOf(PalLLMConfig.model) }
    var apiKey by remember { mutableStateOf(PalLLMConfig.apiKey) }
    // testing disables the button and swaps its label while a probe runs; testState is null when
    // nothing should be shown, otherwise a success key or an already formatted failure text.
    var testing by remember { mutableStateOf(false) }
    var testState by remember { mutableStateOf<String?>(null) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(top = topInset),
    ) {
        Text(
            t(language, "tab.me"),
            color = colors.ink,
            style = AyaFont.pageTitle,
            modifier = Modifier.padding(start = 20.dp, top = 12.dp, bottom = 12.dp),
        )

        SectionTitle(t(language, "settings.language"))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // One button per language: the current one is drawn as a primary button whose click
            // does nothing, and every other one is a secondary button that switches the language
            // when clicked.
            for (option in AppLanguage.entries) {
                val title = AppLocalization.localized(option.localizationKey, language)
                if (option == language) {
                    AyaPrimaryButton(text = title, onClick = {})
                } else {
                    AyaSecondaryButton(text = title, onClick = { AppLocalization.selectLanguage(option) })
                }
            }
        }

        Spacer(Modifier.height(24.dp))
        AyaHairline(modifier = Modifier.padding(horizontal = 20.dp))
        Spacer(Modifier.height(20.dp))

        SectionTitle(t(language, "llmsetup.gate.title"))
        Text(
            t(language, "llmsetup.gate.body"),
            color = colors.secondary,
            style = AyaFont.caption,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp),
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .ayaPanelSurface()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Each field updates local state and PalLLMConfig together, then clears testState so
            // an old result is never shown next to values that have since changed.
            ConfigField(
                value = baseURL,
                onValueChange = { baseURL = it; PalLLMConfig.baseURL = it; testState = null },
                label = "Base URL",
                placeholder = "https://api.deepseek.com",
            )
            ConfigField(
                value = model,
                onValueChange = { model = it; PalLLMConfig.model = it; testState = null },
                label = "Model",
                placeholder = "deepseek-chat",
            )
            // secret = true masks the key with PasswordVisualTransformation; the value itself is
            // stored unchanged.
            ConfigField(
                value = apiKey,
                onValueChange = { apiKey = it; PalLLMConfig.apiKey = it; testState = null },
                label = "API Key",
                placeholder = "sk-…",
                secret = true,
            )
            Text(t(language, "llmsetup.cost.hint"), color = colors.tertiary, style = AyaFont.footnote)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The button is enabled only when no probe is running and both base URL and model
                // are non-blank; a blank API key does not block a test.
                AyaPrimaryButton(
                    text = t(language, if (testing) "llmsetup.testing" else "llmsetup.test"),
                    onClick = {
                        testing = true
                        testState = null
                        scope.launch {
                            // If probe returns normally, the success key is stored. Any Exception
                            // becomes failure text built from its message, or from toString when
                            // the message is null. For example, an exception with message
                            // "timeout" is passed to format as the argument "timeout".
                            testState = try {
                                PalLLMClient.probe(baseURL, model, apiKey)
                                "llmsetup.test.ok"
                            } catch (e: Exception) {
                                AppLocalization.format("llmsetup.test.fail", e.message ?: e.toString())
                            }
                            // Runs after either branch, so the button is enabled again whether the
                            // probe succeeded or threw.
                            testing = false
                        }
                    },
                    enabled = !testing && baseURL.isNotBlank() && model.isNotBlank(),
                )
            }
            testState?.let { msg ->
                // Success is kept as its key, so it follows a later language change.
                val ok = msg == "llmsetup.test.ok"
                // Only the success key is localized at render time; failure text is shown as
                // stored. Success uses the accent color and failure the danger color.
                Text(if (ok) t(language, msg) else msg, color = if (ok) colors.accent else colors.danger, style = AyaFont.caption)
            }
        }

        Spacer(Modifier.height(40.dp))
    }
}

/**
 * Resolves a key against the given language rather than looking the language up again, so one
 * composition uses one language throughout.
 */
private fun t(language: AppLanguage, key: String) = AppLocalization.localized(key, language)

@Composable
private fun SectionTitle(text: String) {
    Text(
        text,
        color = AyaTheme.colors.ink,
        style = AyaFont.sectionTitle,
        modifier = Modifier.padding(start = 20.dp, top = 4.dp, bottom = 8.dp),
    )
}

@Composable
private fun ConfigField(value: String, onValueChange: (String) -> Unit, label: String, placeholder: String, secret: Boolean = false) {
    val colors = AyaTheme.colors
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label, style = AyaFont.footnote) },
        placeholder = { Text(placeholder, color = colors.tertiary, style = AyaFont.caption) },
        singleLine = true,
        visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = colors.ink,
            unfocusedTextColor = colors.ink,
            cursorColor = colors.accent,
            focusedBorderColor = colors.accent,
            unfocusedBorderColor = colors.hairline,
            focusedLabelColor = colors.accent,
            unfocusedLabelColor = colors.secondary,
        ),
        textStyle = AyaFont.ui,
        modifier = Modifier.fillMaxWidth(),
    )
}
