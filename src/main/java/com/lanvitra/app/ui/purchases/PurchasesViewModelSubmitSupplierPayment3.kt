package com.lanvitra.app.ui.purchases

import java.io.IOException

internal suspend fun PurchasesViewModel.submitSupplierPaymentBody(amount: Double, c: PaySupplierState) {
            try {
                // Amount is passed in already parsed, separate from the form state; a blank
                // reference is not sent.
                val body = mutableMapOf<String, Any>(
                    "amount" to amount,
                    "method" to c.method
                )
                if (c.reference.trim().isNotEmpty()) body["reference"] = c.reference.trim()

                val resp = apiService.recordSupplierPayment(c.supplierId, body)
                if (resp.isSuccessful) {
                    val data = resp.body() ?: emptyMap<String, Any>()
                    @Suppress("UNCHECKED_CAST")
                    val payment = data["payment"] as? Map<String, Any?>
                    // Prefers the server's recorded amount; falls back to the amount entered when
                    // the body has no payment map.
                    val amt = payment?.get("amount")?.toString() ?: trimAmount(amount)
                    // A missing or non-numeric balance leaves the balance clause out of the
                    // message.
                    val balance = data["current_balance"]?.toString()?.toDoubleOrNull()
                    // Close the pay-supplier form and show the summary message
                    _uiState.value = _uiState.value.copy(
                        message = "Payment of ₹$amt recorded" +
                                (balance?.let { " — balance is now ₹${trimAmount(it)}" } ?: ""),
                        pay = PaySupplierState()
                    )
                    refreshSuppliers()
                } else {
                    val err = resp.errorBody()?.string().orEmpty()
                    updatePay {
                        it.copy(
                            submitting = false,
                            error = parseError(err) ?: "Server rejected the payment (HTTP ${resp.code()})"
                        )
                    }
                }
            } catch (e: IOException) {
                // IOException is caught before the general Exception so connection failures get
                // the offline wording.
                updatePay { it.copy(submitting = false, error = "You're offline — the payment was not recorded. Nothing was saved.") }
            } catch (e: Exception) {
                updatePay { it.copy(submitting = false, error = e.message ?: "Could not record payment") }
            }
}
