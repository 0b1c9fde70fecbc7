package com.lanvitra.app.ui.voice

/** An item parsed out of an utterance: the spoken phrase, how much the user asked for, and an
 *  optional unit hint. */
data class ParsedVoiceItem(
    val rawQuery: String,
    val quantity: Double = 1.0,
    val unit: String? = null
)
