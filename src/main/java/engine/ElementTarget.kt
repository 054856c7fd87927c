/*
 * A draw target that is one element of the page, named by its id.
 */
package engine

import app.billboard.Marker

class ElementTarget(val elementId: String) : Marker
