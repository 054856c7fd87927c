/*
 * Format options of a rewarded zone: none.
 */
package app.formats

import format.AdFormatType

object RewardedFormat : AdFormatType
