package com.lanvitra.app.ui.auth

import com.lanvitra.app.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Registers the shop owner; the server then sends a one-time code (purpose "signup"). */
@HiltViewModel
class SignupViewModel @Inject constructor(
    authRepository: AuthRepository
) : OtpFlowViewModel(authRepository, "signup") {

    fun signup(username: String, email: String, phone: String, companyName: String, password: String) {
        val name = username.trim()
        submit(name) { authRepository.signup(name, email.trim(), phone.trim(), companyName.trim(), password) }
    }
}
