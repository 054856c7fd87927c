/*
 * The Legacy ad network's component, as AbstractLegacyInitializer builds it; its adapters read
 * the core and session components kept in CoreUtils.
 */
package legacyads

import app.components.Component

interface LegacyComponent : Component
