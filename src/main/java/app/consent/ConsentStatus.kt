/*
 * The user's answer to the ads-consent question; value is whether personalised ads are allowed,
 * null while unknown.
 */
package app.consent

enum class ConsentStatus(val value: Boolean?) {
    UNKNOWN(null),
    NON_PERSONAL(false),
    PERSONAL(true),
}
