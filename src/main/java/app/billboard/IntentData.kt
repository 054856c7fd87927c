/*
 * Holds string values describing an intent to launch: action type, uri, request code and the
 * optional isService and package name values.
 */
package app.billboard

data class IntentData(
    @JvmField val actionType: String,
    @JvmField val uri: String,
    @JvmField val isService: String?,
    @JvmField val requestCode: String,
    @JvmField val packageName: String?
)
