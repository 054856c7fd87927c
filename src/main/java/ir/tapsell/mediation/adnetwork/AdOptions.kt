/*
 * Format options that are read as a class of their own.
 */
package ir.tapsell.mediation.adnetwork

import format.AdFormatType

object AdOptions {
    class Native : AdFormatType
}
