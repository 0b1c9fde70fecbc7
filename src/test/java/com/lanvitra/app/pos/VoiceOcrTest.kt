/*
 * Drives voice billing and bill scanning from the POS screen. For voice, the test triggers
 * ShadowSpeechRecognizer callbacks by hand to feed partial, final and error results. For scanning,
 * it sets the TextRecognition class to fail and answers the camera request itself, then checks the
 * error the screen shows. TextRecognition's static fields are reset after each test.
 */
package com.lanvitra.app.pos

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.mlkit.vision.text.TextRecognition
import com.lanvitra.app.mainActivityRules
import com.lanvitra.app.newAppRule
import com.lanvitra.app.waitForText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer

/**
 * Voice billing (the microphone through ShadowSpeechRecognizer) and the OCR bill scan (the ML Kit
 * stand-in), reached from the POS screen. Both parsers have emptied literals, so neither can turn
 * text into items (OcrInvoiceParser.parse throws on any recognised text): these tests cover what the jobs still do.
 */
@RunWith(AndroidJUnit4::class)
class VoiceOcrTest {
    private val app = newAppRule()

    @get:Rule
    val rules = mainActivityRules(app)

    /**
     * recognizedText and failure are static, so clearing them keeps one test's setup out of the
     * next.
     */
    @After
    fun resetOcr() { TextRecognition.recognizedText = ""; TextRecognition.failure = null }

    /**
     * Wraps one string in the bundle shape a recognition listener reads, under
     * RESULTS_RECOGNITION.
     */
    private fun results(text: String) = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text)) }

    @Test
    fun voiceBillingListensAndShowsWhatItHeard() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Registers a service for the RecognitionService interface, so the package manager reports
        // a speech recognizer as available.
        val service = ComponentName("com.google.android.tts", "com.google.android.tts.RecognitionService")
        shadowOf(context.packageManager).addServiceIfNotPresent(service)
        shadowOf(context.packageManager).addIntentFilterForService(service, IntentFilter(RecognitionService.SERVICE_INTERFACE))
        TestShop("voice").login(app)
        app.openPos()
        app.clickDesc("Voice billing")
        app.clickDesc("Listen")
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        // The recognizer must be started with "hi-IN" as its language extra.
        assertEquals("hi-IN", recognizer.lastRecognizerIntent.getStringExtra(android.speech.RecognizerIntent.EXTRA_LANGUAGE))
        // runOnIdle delivers each callback on the main thread once the UI is idle.
        app.runOnIdle { recognizer.triggerOnPartialResults(results("two kg sugar")) }
        // Partial text is shown with a leading ellipsis.
        app.waitForText("…two kg sugar")
        app.runOnIdle { recognizer.triggerOnResults(results("two kg sugar and one litre milk")) }
        app.waitForText("Heard: two kg sugar and one litre milk")
        // The emptied phrase lists make every utterance read as "checkout"; with no items it asks for some.
        app.waitForText("No items yet")
        app.runOnIdle { recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH) }
        app.waitForText("Didn't catch that")
    }

    @Test
    fun billScanReportsAFailedRecognition() {
        TestShop("ocr").login(app)
        app.openPos()
        app.clickDesc("Scan bill")
        // Set before the camera is opened, so recognising the returned image throws with this
        // message.
        TextRecognition.failure = IllegalStateException("camera shake")
        app.clickText("Camera")
        app.runOnIdle {
            val shadow = shadowOf(app.activity)
            // Answers the intent the app started with RESULT_OK and an 8×8 bitmap in the "data"
            // extra.
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        }
        app.waitForText("Scan failed: camera shake")
    }
}
