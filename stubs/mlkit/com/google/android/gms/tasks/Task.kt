// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition), which cannot run on this
// machine; it answers with the text that a run gives it (TextRecognition.recognizedText).
package com.google.android.gms.tasks

fun interface OnSuccessListener<TResult> { fun onSuccess(result: TResult) }
fun interface OnFailureListener { fun onFailure(e: Exception) }

/** Stand-in for Play services' Task, already complete: listeners run at once. */
class Task<TResult>(private val result: TResult?, private val exception: Exception?) {
    fun addOnSuccessListener(listener: OnSuccessListener<in TResult>): Task<TResult> {
        // Calls the listener at once; Play services posts it to the main thread.
        if (exception == null) @Suppress("UNCHECKED_CAST") listener.onSuccess(result as TResult)
        return this
    }

    fun addOnFailureListener(listener: OnFailureListener): Task<TResult> {
        exception?.let { listener.onFailure(it) }
        return this
    }
}
