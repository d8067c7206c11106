package com.lorletro.talkwise.extensions

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The pack amounts that loadAllSKUs reads from a product name such as "Words Tokens Pack - 40K". */
class ExtensionsTest {
    @Test
    fun kiloAmounts() {
        assertEquals(40_000, "40K".toKiloInt32())
        assertEquals(200_000, " 200k ".toKiloInt32())
        assertEquals(5, "5".toKiloInt32())
        listOf("", "K", "1.5K", "40M").forEach { assertThrows(NumberFormatException::class.java) { it.toKiloInt32() } }
    }
}
