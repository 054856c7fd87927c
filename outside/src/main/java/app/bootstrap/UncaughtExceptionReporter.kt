// Foreign branch of src/main/java/app/bootstrap/UncaughtExceptionReporter.kt (kinds other than 0:
// an ErrorReceiver lambda of unknown origin with no caller), moved here unchanged, out of the build.

import android.os.Handler
import android.os.Looper
import app.errors.ErrorMessageRunnable
import app.errors.ErrorReceiver

            else -> {
                val receiver = handler as ErrorReceiver
                val message = e.message
                Handler(Looper.getMainLooper()).post(ErrorMessageRunnable(receiver, message, 1))
            }
