// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition), which cannot run on this
// machine; it answers with the text that a run gives it (TextRecognition.recognizedText).
package com.google.mlkit.vision.text.latin

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface

/** Stand-in for ML Kit's Latin-script recognizer options. */
class TextRecognizerOptions private constructor() : TextRecognizerOptionsInterface {
    companion object {
        @JvmField val DEFAULT_OPTIONS = TextRecognizerOptions()
    }
}
