/*
 * Makes random identifiers: strings of lowercase letters and digits of a chosen length, and random
 * UUID strings.
 */
package app.json

import java.util.Random
import java.util.UUID

object RandomIds {
    private val random: Random = Random()

    fun randomAlphanumeric(length: Int): String {
        val sb = StringBuilder()
        val rnd: Random = Random()
        val chars = "abcdefghijklmnopqrstuvwxyz0123456789"
        // A length of zero or less gives an empty range, so the result is an empty string.
        for (i in 1..length) {
            try {
                sb.append(
                    chars[rnd.nextInt(chars.length)]
                )
            } catch (e: Exception) {
                // If picking a character throws, one digit from 0 to 9 is appended instead, so the
                // length still matches.
                sb.append(rnd.nextInt(10))
            }
        }
        return sb.toString()
    }

    fun newId(): String = randomUuid()

    fun randomUuid(): String {
        return UUID.randomUUID().toString()
    }
}
