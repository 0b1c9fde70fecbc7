package com.lanvitra.app.data.remote

/** One page of an untyped list endpoint: the rows as maps and whether another page follows. */
data class RawPage(
    val items: List<Map<String, Any?>>,
    val hasMore: Boolean
)
