/*
 * Raised by SntpClient.validateReply when a server reply fails a check. Declared under the
 * binary name of SntpClient's nested class, the name SntpClient uses.
 */
package ir.tapsell.mediation.clock.internal.ntp

import java.io.IOException

class `SntpClient$InvalidServerReplyException`(message: String) : IOException(message)
