/*
 * Compares nullable values: identical references give 0, and null sorts before any non-null value.
 */
@file:JvmName("CompareUtils")

package com.dalnolin.mediakit.util

fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int {
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    @Suppress("UNCHECKED_CAST")
    return (a as Comparable<Any>).compareTo(b)
}
