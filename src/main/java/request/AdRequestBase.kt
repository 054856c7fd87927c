/*
 * One item of a billboard ad request, read and written under the "type" label (the ad type).
 */
package request

abstract class AdRequestBase(val zoneId: String)
