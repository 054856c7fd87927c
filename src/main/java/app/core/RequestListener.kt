/*
 * The app's listener for a rewarded-ad request: the filled ad's id, or why none was filled.
 */
package app.core

interface RequestListener {
    fun onAdAvailable(adId: String)

    fun onFailure(message: String)
}
