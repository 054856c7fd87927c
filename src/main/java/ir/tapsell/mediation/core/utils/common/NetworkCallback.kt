/*
 * Adapts a Retrofit Callback to two lambdas. Transport errors go straight to failureHandler,
 * non-2xx responses reach it wrapped in NetworkFailureResponseException, and successful bodies go
 * to successHandler.
 */
package ir.tapsell.mediation.core.utils.common

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NetworkCallback(
    val failureHandler: (Throwable) -> Unit,
    val successHandler: (response: Any) -> Unit
) : Callback<Any> {

    override fun onFailure(call: Call<Any>, t: Throwable) = failureHandler(t)

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful)
            // A successful response with a null body calls neither handler.
            response.body()?.let(successHandler)
        else
            with(response) {
                val message = message()
                failureHandler(NetworkFailureResponseException("Failure response code, ${code()}, was received on network call: $message"))
            }
    }
}
