/*
 * The user's privacy state as the SDK knows it: the install id and whether the user consented to
 * identifying data.
 */
package app.privacy

object ConsentState {
    @JvmStatic
    var userId: String? = null

    @JvmStatic
    var consentFlag: Boolean = false

    fun hasConsent(): Boolean = consentFlag
}
