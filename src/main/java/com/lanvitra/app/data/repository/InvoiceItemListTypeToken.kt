package com.lanvitra.app.data.repository

import com.lanvitra.app.data.remote.dto.InvoiceItemDto
import com.google.gson.reflect.TypeToken

/** Gson type for deserializing a list of invoice items. */
private class InvoiceItemListTypeToken : TypeToken<List<InvoiceItemDto>>()
