/*
 * The mediator component that MediatorInitializer builds and registers.
 */
package adnetwork.state

import mediator.RewardedAdProvider

class RegistryProvider : RewardedAdProvider
