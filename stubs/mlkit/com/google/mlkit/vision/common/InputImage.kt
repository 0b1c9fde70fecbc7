// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition), which cannot run on this
// machine; it answers with the text that a run gives it (TextRecognition.recognizedText).
package com.google.mlkit.vision.common

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

/** Stand-in for ML Kit's InputImage: only the two factories the OCR screen calls; the image is not read. */
class InputImage private constructor() {
    companion object {
        @JvmStatic fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage = InputImage()
        @JvmStatic fun fromFilePath(context: Context, imageUri: Uri): InputImage = InputImage()
    }
}
