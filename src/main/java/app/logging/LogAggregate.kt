/*
 * A group of log entries gathered under one key, logged as one entry with shared message and data
 * (DispatchLambda's proxy-failure branch fills it).
 */
package app.logging

class LogAggregate {
    var message: String? = null
    val entries: MutableList<LogEntryBuilder> = mutableListOf()
    val data: MutableMap<String, Any?> = LinkedHashMap()

    fun putData(key: String, value: Any?) {
        data[key] = value
    }
}
