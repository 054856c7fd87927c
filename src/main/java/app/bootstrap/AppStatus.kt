/*
 * The app's status in the SDK config: an IN_ACTIVE app gets no ads.
 */
package app.bootstrap

enum class AppStatus {
    ACTIVE,
    IN_ACTIVE;

    fun isDisabled(): Boolean = this == IN_ACTIVE
}
