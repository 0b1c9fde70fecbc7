// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition), which cannot run on this
// machine; it answers with the text that a run gives it (TextRecognition.recognizedText).
package com.google.mlkit.vision.text

/** Stand-in for ML Kit's recognizer options interface (the type getClient takes). */
interface TextRecognizerOptionsInterface
