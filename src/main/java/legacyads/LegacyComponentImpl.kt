/*
 * The Legacy component that AbstractLegacyInitializer.buildComponent returns; it holds nothing.
 */
package legacyads

class LegacyComponentImpl : LegacyComponent
