/*
 * The Sentry endpoint: posts one envelope to the given absolute URL.
 */
package app.sentry

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiService {
    @POST
    suspend fun postEnvelope(@Url url: String, @Body envelope: RequestBody): Response<Unit>
}
