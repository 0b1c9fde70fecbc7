package com.lanvitra.app.ui.purchases

/**
 * Sends the bill form to the server; on any failure only the bill form's submitting flag and error
 * change, so the entered lines stay for a retry.
 */
internal suspend fun PurchasesViewModel.submitBillBody(c: CreateBillState) {
            try {
                val items = c.lines.map { l ->
                    mutableMapOf(
                        "product_id" to l.productId,
                        "quantity" to l.quantity,
                        "unit_cost" to l.unitCost
                    )
                }
                val body = mutableMapOf<String, Any?>(
                    "supplier_id" to c.supplierId,
                    "items" to items
                )
                // Blank bill number and notes are left out of the request rather than sent as
                // empty strings.
                if (c.billNumber.isNotBlank()) body["bill_number"] = c.billNumber.trim()
                if (c.notes.isNotBlank()) body["notes"] = c.notes.trim()

                val resp = apiService.createPurchaseBill(body)
                if (!resp.isSuccessful) {
                    val err = resp.errorBody()?.string().orEmpty()
                    updateCreateBill {
                        it.copy(
                            submitting = false,
                            error = parseError(err) ?: "Server rejected the purchase (HTTP ${resp.code()})"
                        )
                    }
                    // Returning here keeps the form open and skips the refreshes, since nothing
                    // was recorded.
                    return
                }
                val bill = resp.body()
                // A missing body or stock count reads as 0, so the stock-in part of the message is
                // dropped.
                val stock = bill?.stockUpdated ?: 0
                // Close the create-bill form and show the summary message
                _uiState.value = _uiState.value.copy(
                    message = "Purchase ${bill?.billNumber ?: ""} recorded" +
                            (bill?.let { " — ₹${it.total}" } ?: "") +
                            if (stock > 0) " · stock in on $stock line(s)" else "",
                    createBill = CreateBillState()
                )
                // Stock levels change with a purchase, so the cached product list is refetched
                // after the bill list.
                refreshBills()
                productRepository.fetchAndCacheProducts()
            } catch (e: Exception) {
                updateCreateBill { it.copy(submitting = false, error = e.message ?: "Could not record purchase") }
            }
}
