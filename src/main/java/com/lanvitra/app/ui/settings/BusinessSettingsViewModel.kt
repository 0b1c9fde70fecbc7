package com.lanvitra.app.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.remote.dto.CompanyProfileDto
import com.lanvitra.app.data.remote.dto.CompanySettingsDetailDto
import com.lanvitra.app.data.remote.dto.CompanySettingsResponse
import com.lanvitra.app.data.repository.CompanyRepository
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The company profile and settings being edited; [message] confirms a save. */
data class BusinessSettingsUiState(
    val company: CompanyProfileDto = CompanyProfileDto(),
    val settings: CompanySettingsDetailDto = CompanySettingsDetailDto(),
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val error: String? = null,
    val message: String? = null,
)

/**
 * Shows the offline snapshot at once, then the server's copy; saving sends both parts back and
 * takes the server's answer as the new state.
 */
@HiltViewModel
class BusinessSettingsViewModel @Inject constructor(
    private val companyRepository: CompanyRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(BusinessSettingsUiState())
    val uiState: StateFlow<BusinessSettingsUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            companyRepository.cachedSettings()?.let(::show)
            companyRepository.fetchSettings()
                .onSuccess(::show)
                .onFailure { _uiState.value = _uiState.value.copy(error = it.message ?: "Could not load settings") }
            _uiState.value = _uiState.value.copy(isLoading = false)
        }
    }

    fun editCompany(change: (CompanyProfileDto) -> CompanyProfileDto) {
        _uiState.value = _uiState.value.copy(company = change(_uiState.value.company))
    }

    fun editSettings(change: (CompanySettingsDetailDto) -> CompanySettingsDetailDto) {
        _uiState.value = _uiState.value.copy(settings = change(_uiState.value.settings))
    }

    fun save() {
        val s = _uiState.value
        if (s.isSaving) return
        if (s.company.name.isBlank()) {
            _uiState.value = s.copy(error = "Company name is required")
            return
        }
        _uiState.value = s.copy(isSaving = true, error = null)
        viewModelScope.launch {
            val gson = Gson()
            companyRepository.updateSettings(mapOf("company" to gson.toJsonTree(s.company), "settings" to gson.toJsonTree(s.settings)))
                .onSuccess { show(it); _uiState.value = _uiState.value.copy(message = it.message.ifBlank { "Settings saved" }) }
                .onFailure { _uiState.value = _uiState.value.copy(error = it.message ?: "Could not save settings") }
            _uiState.value = _uiState.value.copy(isSaving = false)
        }
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    fun clearMessage() {
        _uiState.value = _uiState.value.copy(message = null)
    }

    private fun show(r: CompanySettingsResponse) {
        _uiState.value = _uiState.value.copy(
            company = r.company ?: _uiState.value.company,
            settings = r.settings ?: _uiState.value.settings,
        )
    }
}
