// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition), which cannot run on this
// machine; it answers with the text that a run gives it (TextRecognition.recognizedText).
package com.google.mlkit.vision.text

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import java.io.Closeable

/** Stand-in for ML Kit's TextRecognizer. */
interface TextRecognizer : Closeable {
    fun process(image: InputImage): Task<Text>
    override fun close()
}
