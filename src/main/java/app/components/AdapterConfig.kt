/*
 * Describes one initializer: its name, the class the start-up provider creates, and the names of
 * the initializers that must run before it.
 */
package app.components

data class AdapterConfig(
    val name: String,
    val className: String,
    val deps: List<String> = emptyList(),
    val gdprManagerClassName: String? = null
)
