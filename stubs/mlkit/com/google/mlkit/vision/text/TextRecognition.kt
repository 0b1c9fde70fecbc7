// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition), which cannot run on this
// machine; it answers with the text that a run gives it (TextRecognition.recognizedText).
package com.google.mlkit.vision.text

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage

/**
 * Stand-in for ML Kit's TextRecognition (which cannot run on this machine): every recognition
 * answers with [recognizedText], or fails with [failure] when that is set. The run sets them.
 */
object TextRecognition {
    @JvmStatic var recognizedText: String = ""
    @JvmStatic var failure: Exception? = null

    @JvmStatic
    fun getClient(options: TextRecognizerOptionsInterface): TextRecognizer = object : TextRecognizer {
        // The options are ignored, unlike ML Kit, which builds the recognizer from them.
        override fun process(image: InputImage): Task<Text> = Task(Text(recognizedText), failure)
        override fun close() {}
    }
}
