/*
 * Immutable screen snapshot whose fields all have defaults, so a no-argument call builds the
 * initial state.
 */
package com.lanvitra.app.ui.voice

/**
 * Language defaults to the tag hi-IN.
 */
data class VoiceUiState(
    val isListening: Boolean = false,
    val language: String = "hi-IN",
    val transcript: String = "",
    val partialTranscript: String = "",
    val items: List<ResolvedVoiceItem> = emptyList(),
    val unmatched: List<String> = emptyList(),
    val error: String? = null,
    val info: String? = null,
    val checkoutRequested: Boolean = false,
    val recognizerAvailable: Boolean = true
)
