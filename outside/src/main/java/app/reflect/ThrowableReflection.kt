/*
 * Looks up Throwable's public addSuppressed(Throwable) once, when the object is initialised, and
 * leaves the field null when no such method exists so callers can test it first.
 */
package app.reflect

import java.lang.reflect.Method

object RootCauseFinder {
   @JvmField
   val addSuppressed: Method?

   init {
      var suppressed: Method? = null
      val methods: Array<Method> = Throwable::class.java.getMethods()

      for (m in methods) {
         if (m.name == "addSuppressed") {
            val parameterTypes: Array<Class<*>> = m.parameterTypes
            // Any overload with a different parameter count gets null here and never matches.
            val element: Class<*>? = if (parameterTypes.size == 1) parameterTypes[0] else null

            if (element == Throwable::class.java) {
               suppressed = m
               break
            }
         }
      }

      addSuppressed = suppressed

      // Looks up getSuppressed; the result is not kept
      for (method in methods) {
         if (method.name == "getSuppressed") {
            break
         }
      }
   }
}
