package com.lanvitra.app.ui.tax

private suspend fun GstViewModel.generateEwayBillRequest(distance: Double?, dialog: EwayDialogState) {
    try {
        // Distance is always sent, even when null; vehicle number and transporter name are added
        // only when non-blank.
        val body = mutableMapOf<String, Any?>("distance" to distance)
        if (dialog.vehicleNo.isNotBlank()) body["vehicle_no"] = dialog.vehicleNo
        if (dialog.transporterName.isNotBlank()) body["transporter_name"] = dialog.transporterName
        val response = apiService.generateEwayBill(dialog.invoiceId, body)
        if (response.isSuccessful) {
            val ewbNo = response.body()?.ewbNo.orEmpty()
            // On success the dialog resets to defaults, closing it; a blank server message falls
            // back to a text naming the bill number, which is empty if the body lacks one.
            _uiState.value = _uiState.value.copy(
                ewayDialog = EwayDialogState(),
                message = response.body()?.message?.takeIf { it.isNotBlank() }
                    ?: "E-Way Bill $ewbNo generated",
            )
            loadEinvoices()
        } else {
            // On failure the entered dialog values are kept and submitting is cleared, so the user
            // can correct and retry.
            val msg = parseError(response.errorBody()?.string().orEmpty())
            _uiState.value = _uiState.value.copy(
                ewayDialog = dialog.copy(submitting = false, error = msg ?: "Could not generate E-Way Bill"),
            )
        }
    } catch (e: Exception) {
        _uiState.value = _uiState.value.copy(
            ewayDialog = dialog.copy(submitting = false, error = e.message ?: "Could not generate E-Way Bill"),
        )
    }
}
