/*
 * Supplies the fixed table that maps icon names to drawable resource ids. IconResolver hands this
 * object to lazy, so the map is built once, on first lookup. Names missing here resolve to the
 * circle icon.
 */
package app.billboard

import ir.tapsell.mediation.billboard.R

internal object IconLookupProvider : () -> Map<String, Int> {
    override fun invoke(): Map<String, Int> {
        return mapOf(
            "ic_dismiss" to R.drawable._tpsl_ic_dismiss,
            "ic_speaker_on" to R.drawable._tpsl_ic_speaker_on,
            "ic_speaker_off" to R.drawable._tpsl_ic_speaker_off,
            "ic_star" to R.drawable._tpsl_ic_star,
            "ic_chevron_left" to R.drawable._tpsl_ic_chevron_left,
            "ic_circle" to R.drawable._tpsl_ic_circle,
            "ic_drag" to R.drawable._tpsl_ic_drag,
        )
    }
}
