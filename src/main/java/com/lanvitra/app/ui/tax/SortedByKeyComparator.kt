/*
 * Orders map entries by their nullable String keys, with null keys first; any other element or key
 * type fails a cast.
 */
package com.lanvitra.app.ui.tax

internal class SortedByKeyComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val ak = (a as Map.Entry<*, *>).key as String?
        val bk = (b as Map.Entry<*, *>).key as String?
        return compareValues(ak, bk)
    }
}
