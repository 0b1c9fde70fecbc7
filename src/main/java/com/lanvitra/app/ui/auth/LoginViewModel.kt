package com.lanvitra.app.ui.auth

import com.lanvitra.app.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Username and password first; the server then sends a one-time code (purpose "login"). */
@HiltViewModel
class LoginViewModel @Inject constructor(
    authRepository: AuthRepository
) : OtpFlowViewModel(authRepository, "login") {

    fun login(username: String, password: String) {
        val name = username.trim()
        submit(name) { authRepository.login(name, password) }
    }
}
