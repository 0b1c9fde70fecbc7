/*
 * Login runs in two steps driven by LoginViewModel's state. The form sends the username and
 * password, and when the state carries a challenge the screen swaps to the code step, whose
 * verify, resend and back actions go to the view model. A success flag in the state triggers the
 * navigation callback. AuthForm, AuthField, AuthError and OtpStep are internal building blocks
 * that other screens in the module can use.
 */
package com.lanvitra.app.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.R
import com.lanvitra.app.ui.components.GradientButton
import com.lanvitra.app.ui.theme.danger

/** Username and password, then the one-time code; a verified code calls [onLoginSuccess]. */
@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    onNavigateToSignUp: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on success, the effect runs only when the flag changes and calls back only when it is
    // true, not on every recomposition.
    LaunchedEffect(state.success) { if (state.success) onLoginSuccess() }
    // Declared outside the branch and saveable, the fields keep their text through rotation and
    // while the code step is shown, so backing out of that step restores them.
    var username by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }

    AuthForm(stringResource(R.string.login_title)) {
        if (state.challenge != null) {
            OtpStep(state, viewModel::verifyOtp, viewModel::resendOtp, viewModel::cancelOtp)
        } else {
            AuthField(stringResource(R.string.username), username) { username = it }
            AuthField(stringResource(R.string.password), password, KeyboardType.Password) { password = it }
            AuthError(state.error)
            // The button is disabled while a request runs or either field is blank, which also
            // stops a double tap from sending a second login.
            GradientButton(
                text = stringResource(if (state.isLoading) R.string.signing_in else R.string.sign_in),
                onClick = { viewModel.login(username, password) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.isLoading && username.isNotBlank() && password.isNotBlank(),
            )
            TextButton(onClick = onNavigateToSignUp) { Text("New here? Create an account") }
        }
    }
}

/** Centred, scrolling column with the app name and a title over the form. */
@Composable
internal fun AuthForm(title: String, content: @Composable ColumnScope.() -> Unit) {
    Surface(Modifier.fillMaxSize()) {
        // The centred arrangement puts a short form in the middle of the screen; on a small screen
        // the form scrolls, and the padding sits inside the scrolled content.
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
            Text(title, style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            content()
        }
    }
}

@Composable
internal fun AuthField(label: String, value: String, type: KeyboardType = KeyboardType.Text, onChange: (String) -> Unit) {
    // Only KeyboardType.Password masks the text; NumberPassword, used for the code, shows the
    // digits while still opening the numeric keyboard.
    OutlinedTextField(
        value, onChange, Modifier.fillMaxWidth(),
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (type == KeyboardType.Password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = type),
    )
}

/** The repository's message, as it came. */
@Composable
internal fun AuthError(error: String?) {
    // Nothing is drawn when there is no error.
    if (error != null) Text(error, color = danger, style = MaterialTheme.typography.bodySmall, textAlign = TextAlign.Center)
}

/** The code step: the server's hint, the code, verify, resend and back to the form. */
@Composable
internal fun OtpStep(state: AuthUiState, onVerify: (String) -> Unit, onResend: () -> Unit, onBack: () -> Unit) {
    // Saved inside the code step, so it survives rotation but starts empty when the step is left
    // and entered again.
    var code by rememberSaveable { mutableStateOf("") }
    Text(state.message ?: "Enter the code we sent you", textAlign = TextAlign.Center)
    // Keeps digits only, up to eight: pasting "12a3456789" leaves "12345678".
    AuthField("One-time code", code, KeyboardType.NumberPassword) { code = it.filter(Char::isDigit).take(8) }
    AuthError(state.error)
    GradientButton(
        text = "Verify",
        onClick = { onVerify(code) },
        modifier = Modifier.fillMaxWidth(),
        enabled = !state.isLoading && code.isNotBlank(),
    )
    Row {
        // Resend is blocked while a request runs, but Back is never disabled, so the user can
        // leave the step even during a request.
        TextButton(onClick = onResend, enabled = !state.isLoading) { Text("Resend code") }
        TextButton(onClick = onBack) { Text(stringResource(R.string.back)) }
    }
}
