package com.lanvitra.app.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.remote.dto.OtpChallenge
import com.lanvitra.app.data.repository.AuthRepository
import com.lanvitra.app.data.repository.AuthResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Login and signup screen state. [challenge] is set once the server has sent a one-time code, which
 * switches the screen to the code step; [success] is set once the code is verified and a session
 * is stored. [error] is the repository's message, shown as is.
 */
data class AuthUiState(
    val isLoading: Boolean = false,
    val username: String = "",
    val challenge: OtpChallenge? = null,
    val error: String? = null,
    val message: String? = null,
    val success: Boolean = false,
)

/** The one-time-code step shared by login and signup; [purpose] is sent with verify and resend. */
abstract class OtpFlowViewModel(
    protected val authRepository: AuthRepository,
    private val purpose: String,
) : ViewModel() {

    protected val _uiState = MutableStateFlow(AuthUiState())
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()

    /** Runs one repository call with the loading flag set, then applies its result. */
    protected fun submit(username: String, call: suspend () -> AuthResult) {
        if (_uiState.value.isLoading) return
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            _uiState.value = when (val r = call()) {
                is AuthResult.OtpRequired -> _uiState.value.copy(
                    isLoading = false, username = username, challenge = r.challenge,
                    message = r.challenge.message.ifBlank { null },
                )
                is AuthResult.Success -> _uiState.value.copy(isLoading = false, success = true)
                is AuthResult.Error -> _uiState.value.copy(isLoading = false, error = r.message)
            }
        }
    }

    fun verifyOtp(code: String) {
        val username = _uiState.value.username
        submit(username) { authRepository.verifyOtp(username, code.trim(), purpose) }
    }

    fun resendOtp() {
        val username = _uiState.value.username
        submit(username) { authRepository.resendOtp(username, purpose) }
    }

    /** Leaves the code step, back to the form. */
    fun cancelOtp() {
        _uiState.value = AuthUiState()
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }
}
