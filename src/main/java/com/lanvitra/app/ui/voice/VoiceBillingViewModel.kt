package com.lanvitra.app.ui.voice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.local.entity.ProductEntity
import com.lanvitra.app.data.repository.ProductRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Voice billing: Android's SpeechRecognizer listens in the chosen language, [VoiceCommandParser]
 * turns each utterance into a command, spoken items are matched to the local catalogue, and
 * [confirmToPos] hands the selected ones to the POS cart through [CartImportBuffer].
 */
@HiltViewModel
class VoiceBillingViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val productRepository: ProductRepository,
    private val cartImportBuffer: CartImportBuffer
) : ViewModel() {

    /**
     * Checked once at construction; startListening checks again before every start.
     */
    private val _uiState = MutableStateFlow(
        VoiceUiState(recognizerAvailable = SpeechRecognizer.isRecognitionAvailable(appContext))
    )
    val uiState: StateFlow<VoiceUiState> = _uiState.asStateFlow()

    /**
     * A snapshot of the catalogue; products added later are not matched until refreshCatalog runs.
     */
    private var catalog: List<ProductEntity> = emptyList()
    private var recognizer: SpeechRecognizer? = null

    init { refreshCatalog() }

    fun refreshCatalog() {
        viewModelScope.launch {
            // Only the first emission is taken; on failure the catalogue is empty and every spoken
            // item ends up unmatched.
            catalog = try { productRepository.allProducts.first() } catch (e: Exception) { emptyList() }
        }
    }

    fun setLanguage(tag: String) {
        val wasListening = _uiState.value.isListening
        _uiState.value = _uiState.value.copy(language = tag)
        // The language is read only when listening starts, so listening restarts to apply the new
        // language.
        if (wasListening) { stopListening(); startListening() }
    }

    fun toggleListening() {
        if (_uiState.value.isListening) stopListening() else startListening()
    }

    fun startListening() {
        if (!SpeechRecognizer.isRecognitionAvailable(appContext)) {
            _uiState.value = _uiState.value.copy(recognizerAvailable = false, isListening = false,
                error = "Speech recognition is not available on this device")
            return
        }
        // Created on first use and reused; the listener is attached only once, when the recognizer
        // is created.
        val r = recognizer ?: SpeechRecognizer.createSpeechRecognizer(appContext).also {
            it.setRecognitionListener(listener)
            recognizer = it
        }
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            // The language tag is passed as is, with no check here.
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, _uiState.value.language)
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        }
        // Set before starting, so the catch below and the listener callbacks are what turn
        // isListening off.
        _uiState.value = _uiState.value.copy(isListening = true, partialTranscript = "", error = null)
        try {
            r.startListening(intent)
        } catch (e: Exception) {
            _uiState.value = _uiState.value.copy(isListening = false, error = "Could not start listening: ${e.message}")
        }
    }

    private fun stopListening() {
        try { recognizer?.stopListening() } catch (_: Exception) {}
        _uiState.value = _uiState.value.copy(isListening = false, partialTranscript = "")
    }

    /**
     * Properties initialise in textual order, after the init block above; that is safe only
     * because init never calls startListening.
     */
    private val listener = object : RecognitionListener {
        override fun onReadyForSpeech(params: Bundle?) {}
        override fun onBeginningOfSpeech() {}
        override fun onRmsChanged(rmsdB: Float) {}
        override fun onBufferReceived(buffer: ByteArray?) {}
        override fun onEndOfSpeech() {}
        override fun onEvent(eventType: Int, params: Bundle?) {}

        override fun onPartialResults(partialResults: Bundle?) {
            val text = partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull() ?: return
            _uiState.value = _uiState.value.copy(partialTranscript = text)
        }

        override fun onResults(results: Bundle?) {
            // Only the top hypothesis is used; a missing bundle or list counts as silence.
            val text = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull().orEmpty()
            _uiState.value = _uiState.value.copy(isListening = false, partialTranscript = "")
            if (text.isBlank()) {
                _uiState.value = _uiState.value.copy(info = "Didn't hear anything — try again")
            } else {
                handleTranscript(text)
            }
        }

        override fun onError(error: Int) {
            val message = when (error) {
                SpeechRecognizer.ERROR_NO_MATCH, SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> "Didn't catch that — try again"
                SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> "Microphone permission is needed"
                SpeechRecognizer.ERROR_NETWORK, SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> "Network error during recognition"
                else -> "Speech recognition error ($error)"
            }
            _uiState.value = _uiState.value.copy(isListening = false, partialTranscript = "", error = message)
        }
    }

    /** Applies one recognised utterance to the session. */
    private fun handleTranscript(text: String) {
        _uiState.value = _uiState.value.copy(transcript = text)
        when (val cmd = VoiceCommandParser.detectCommand(text)) {
            is VoiceCommand.AddItems -> {
                // Appended, never merged: saying the same product twice gives two lines.
                val (resolved, unmatched) = VoiceCommandParser.resolve(cmd.items, catalog)
                val s = _uiState.value
                _uiState.value = s.copy(items = s.items + resolved, unmatched = s.unmatched + unmatched)
            }
            is VoiceCommand.RemoveItem -> {
                val items = _uiState.value.items
                // Matches in either direction, ignoring case, or on the selected product's name;
                // only the first matching line is removed.
                val index = items.indexOfFirst {
                    it.query.contains(cmd.query, true) || cmd.query.contains(it.query, true) ||
                        it.selectedProduct?.name?.contains(cmd.query, true) == true
                }
                if (index >= 0) {
                    _uiState.value = _uiState.value.copy(items = items.filterIndexed { i, _ -> i != index },
                        info = "Removed ${items[index].selectedProduct?.name ?: items[index].query}")
                } else {
                    _uiState.value = _uiState.value.copy(info = "\"${cmd.query}\" is not in the list")
                }
            }
            VoiceCommand.ClearBill -> _uiState.value = _uiState.value.copy(items = emptyList(), unmatched = emptyList(), info = "List cleared")
            VoiceCommand.Checkout -> {
                // Checkout needs at least one line with a chosen product; unresolved lines alone
                // do not count.
                if (_uiState.value.items.any { it.selectedProduct != null }) _uiState.value = _uiState.value.copy(checkoutRequested = true)
                else _uiState.value = _uiState.value.copy(info = "No items yet — say what the customer needs")
            }
            VoiceCommand.Unknown -> _uiState.value = _uiState.value.copy(info = "Couldn't find any items in \"$text\"")
        }
    }

    /** Sets a line's quantity; zero or less removes the line. */
    fun updateQty(index: Int, qty: Double) {
        val items = _uiState.value.items
        if (index !in items.indices) return
        // Zero or less removes the line rather than storing a non-positive quantity.
        if (qty <= 0.0) { removeItem(index); return }
        _uiState.value = _uiState.value.copy(items = items.mapIndexed { i, it -> if (i == index) it.copy(quantity = qty) else it })
    }

    fun removeItem(index: Int) {
        val items = _uiState.value.items
        if (index !in items.indices) return
        _uiState.value = _uiState.value.copy(items = items.filterIndexed { i, _ -> i != index })
    }

    fun selectCandidate(index: Int, candidateIndex: Int) {
        val items = _uiState.value.items
        if (index !in items.indices || candidateIndex !in items[index].candidates.indices) return
        _uiState.value = _uiState.value.copy(items = items.mapIndexed { i, it -> if (i == index) it.copy(selectedIndex = candidateIndex) else it })
    }

    /** Hands every line with a selected product to the POS cart; returns how many were handed over. */
    fun confirmToPos(): Int {
        val picked = _uiState.value.items.mapNotNull { item ->
            item.selectedProduct?.let { CartImportBuffer.PickedItem(productId = it.id, name = it.name, quantity = item.quantity) }
        }
        // With nothing picked, the buffer and the session are left untouched.
        if (picked.isEmpty()) return 0
        cartImportBuffer.setItems(picked)
        // Lines with no chosen product plus unmatched phrases; 5 lines with 3 picked and 2
        // unmatched phrases gives 4.
        val skipped = _uiState.value.items.size - picked.size + _uiState.value.unmatched.size
        cartImportBuffer.setNotice("Added ${picked.size} item(s) from voice" + if (skipped > 0) " • $skipped not matched" else "")
        // The reset clears the list so the same items cannot be handed over twice.
        resetSession()
        return picked.size
    }

    fun consumeCheckout() { _uiState.value = _uiState.value.copy(checkoutRequested = false) }
    fun clearError() { _uiState.value = _uiState.value.copy(error = null) }
    fun clearInfo() { _uiState.value = _uiState.value.copy(info = null) }

    /** Stops listening and empties the list, keeping the chosen language. */
    fun resetSession() {
        if (_uiState.value.isListening) stopListening()
        val s = _uiState.value
        // A fresh state drops items, transcripts and messages, keeping only the language and
        // availability.
        _uiState.value = VoiceUiState(language = s.language, recognizerAvailable = s.recognizerAvailable)
    }

    override fun onCleared() {
        // Any exception from destroy is ignored so clearing always finishes.
        try { recognizer?.destroy() } catch (_: Exception) {}
        recognizer = null
        super.onCleared()
    }
}
