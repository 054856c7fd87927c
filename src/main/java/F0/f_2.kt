// The reply that the host's myketOwned posts to the UI thread: ownership and purchase token.
package F0

class f_2(private val result: M3.i_2, private val owned: Any?, private val token: String?) : Runnable {
    override fun run() {
        result.success(mapOf("owned" to owned, "token" to token))
    }
}
