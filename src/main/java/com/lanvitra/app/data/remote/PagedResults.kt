package com.lanvitra.app.data.remote

/**
 * Reads the DRF-style page {"count", "next", "previous", "results"} that the untyped list
 * endpoints return as a map. A null body reads as an empty last page.
 */
object PagedResults {

    /** The rows of the page; entries that are not JSON objects are skipped. */
    @Suppress("UNCHECKED_CAST")
    fun items(body: Map<String, Any>?): List<Map<String, Any?>> =
        (body?.get("results") as? List<*>).orEmpty().filterIsInstance<Map<*, *>>() as List<Map<String, Any?>>

    /** True while the page links a next one (or says has_more). */
    fun hasMore(body: Map<String, Any>?): Boolean =
        body?.get("next") != null || body?.get("has_more") == true

    /**
     * items and hasMore read the same body, so a null body gives an empty page with hasMore false,
     * which stops paging.
     */
    fun rawPage(body: Map<String, Any>?): RawPage = RawPage(items(body), hasMore(body))
}
