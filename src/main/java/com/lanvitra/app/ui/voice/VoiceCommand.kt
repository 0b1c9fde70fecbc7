/*
 * Closed set of recognised commands; only additions and removals carry payloads.
 */
package com.lanvitra.app.ui.voice

/** Intent recognised from a voice utterance. */
sealed interface VoiceCommand {
    /**
     * Several items may be added in one command.
     */
    data class AddItems(val items: List<ParsedVoiceItem>) : VoiceCommand
    data class RemoveItem(val query: String) : VoiceCommand
    data object ClearBill : VoiceCommand
    data object Checkout : VoiceCommand
    data object Unknown : VoiceCommand
}
