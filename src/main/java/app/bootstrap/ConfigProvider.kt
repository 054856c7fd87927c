/*
 * Holds the SDK config store for the tasks that fetch and save the config.
 */
package app.bootstrap

class ConfigProvider(val configStore: JsonObjectWrapper)
