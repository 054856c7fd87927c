/*
 * The courier that hands native ads to be shown to the billboard's native adapter; its members
 * were lost with that adapter's show body.
 */
package adapters

class ShowCourier
