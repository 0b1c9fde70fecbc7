package com.lanvitra.app.ui.auth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.R
import com.lanvitra.app.ui.components.GradientButton

/** Registers a shop, then the one-time code; a verified code calls [onSignupSuccess]. */
@Composable
fun SignupScreen(
    onSignupSuccess: () -> Unit,
    onNavigateToLogin: () -> Unit,
    viewModel: SignupViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    LaunchedEffect(state.success) { if (state.success) onSignupSuccess() }
    var username by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf("") }
    var phone by rememberSaveable { mutableStateOf("") }
    var company by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }

    AuthForm("Create your account") {
        if (state.challenge != null) {
            OtpStep(state, viewModel::verifyOtp, viewModel::resendOtp, viewModel::cancelOtp)
        } else {
            AuthField(stringResource(R.string.username), username) { username = it }
            AuthField(stringResource(R.string.email), email, KeyboardType.Email) { email = it }
            AuthField("Phone", phone, KeyboardType.Phone) { phone = it }
            AuthField(stringResource(R.string.company_name), company) { company = it }
            AuthField(stringResource(R.string.password), password, KeyboardType.Password) { password = it }
            AuthError(state.error)
            GradientButton(
                text = if (state.isLoading) "Creating account…" else "Create account",
                onClick = { viewModel.signup(username, email, phone, company, password) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.isLoading && listOf(username, email, phone, company, password).none { it.isBlank() },
            )
            TextButton(onClick = onNavigateToLogin) { Text("Already have an account? Sign in") }
        }
    }
}
