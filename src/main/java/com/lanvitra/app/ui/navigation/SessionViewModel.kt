/*
 * Exposes a logout action that launches authRepository.logout on viewModelScope, whose coroutines
 * are cancelled when the ViewModel is cleared.
 */
package com.lanvitra.app.ui.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.repository.AuthRepository
import com.lanvitra.app.data.repository.PendingSyncException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class SessionViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {
    fun logout() {
        // logout returns at once. Only PendingSyncException is caught, so any other exception
        // thrown by the repository escapes the coroutine.
        viewModelScope.launch {
            try {
                authRepository.logout()
            } catch (e: PendingSyncException) {
                // Pending sync error is ignored here
            }
        }
    }
}
