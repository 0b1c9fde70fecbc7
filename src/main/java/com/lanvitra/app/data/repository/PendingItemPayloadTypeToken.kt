package com.lanvitra.app.data.repository

import com.google.gson.reflect.TypeToken

/**
 * Reads a stored payload back as the same map shape the builders produce.
 */
private class PendingItemPayloadTypeToken : TypeToken<Map<String, Any?>>()
