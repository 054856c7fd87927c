/*
 * The provider of ServiceFactory's dependency (javax.inject.Provider's role), under its R8 name.
 */
package b4

import app.di.InstanceProvider

typealias c_2 = InstanceProvider<Any>
