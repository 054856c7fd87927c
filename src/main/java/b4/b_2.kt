/*
 * The provider type ServiceFactory implements (javax.inject.Provider's role), under its R8 name.
 */
package b4

import app.di.InstanceProvider

typealias b_2 = InstanceProvider<Any>
