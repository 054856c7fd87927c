/*
 * Marks a Retrofit interface method whose request body GzipRequestInterceptor compresses.
 */
package app.network

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Gzip
