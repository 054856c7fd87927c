/*
 * The mediator component, registered by MediatorInitializer for the ad-network adapters.
 */
package mediator

import app.components.Component

interface RewardedAdProvider : Component
