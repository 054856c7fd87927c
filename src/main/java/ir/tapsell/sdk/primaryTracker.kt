/*
 * Static slot of the billboard (the package name is borrowed from the older SDK): the back-button
 * AdStateTracker that BillboardManagers hands out.
 */
package ir.tapsell.sdk

import app.billboard.AdStateTracker

var primaryTracker: AdStateTracker? = null
