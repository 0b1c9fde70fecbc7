package com.lanvitra.app.data.repository

import com.google.gson.reflect.TypeToken

/**
 * Each payment comes back as a loose key-value map with no fixed DTO.
 */
private class PaymentsTypeToken : TypeToken<List<Map<String, Any?>>>()
