package com.lorletro.talkwise.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Epoch milliseconds as a local date and time, e.g. "2024-05-01 14:03:59".
 */
fun Long.toFormattedDateTime(): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(this))

/**
 * "40K" gives 40000 and "40" gives 40; throws NumberFormatException for anything else.
 */
fun String.toKiloInt32(): Int {
    val text = trim()
    return if (text.endsWith("K", ignoreCase = true)) text.dropLast(1).trim().toInt() * 1000 else text.toInt()
}
