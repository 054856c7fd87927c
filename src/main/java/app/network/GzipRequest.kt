/*
 * Marks a Retrofit method whose request body GzipRequestInterceptor compresses.
 */
package app.network

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class GzipRequest
