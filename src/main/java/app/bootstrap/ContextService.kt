/*
 * What ServiceFactory builds for an index other than 0 and 1: its dependency with the context.
 * Nothing in the tree asks for it.
 */
package app.bootstrap

import android.content.Context

class ServiceDependency

class ContextService(val dependency: ServiceDependency, val context: Context)
