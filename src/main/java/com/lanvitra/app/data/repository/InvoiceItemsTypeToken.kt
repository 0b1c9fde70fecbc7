package com.lanvitra.app.data.repository

import com.lanvitra.app.data.remote.dto.InvoiceItemDto
import com.google.gson.reflect.TypeToken

/**
 * Keeps the element type so Gson builds InvoiceItemDto items instead of maps.
 */
private class InvoiceItemsTypeToken : TypeToken<List<InvoiceItemDto>>()
