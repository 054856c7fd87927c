/*
 * Format options that carry no settings, one value per format label.
 */
package app.formats

import format.AdFormatType

enum class AdFormat : AdFormatType {
    INTERSTITIAL,
    APP_OPEN,
    BANNER,
    PRE_ROLL,
}
