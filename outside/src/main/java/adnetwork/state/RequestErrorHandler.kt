// androidx.appcompat members of adnetwork.state.RequestErrorHandler (overrides of the receiver
// members of AbstractRequestHandler, moved to outside/ with them), moved here unchanged from
// src/main/java/adnetwork/state/RequestErrorHandler.kt.
import android.content.IntentFilter

    // This handler does not provide the members below; calling them fails like an unimplemented abstract method.
    override fun createIntentFilter(): IntentFilter = throw AbstractMethodError()

    override fun getApplicableMode(): Int = throw AbstractMethodError()

    override fun onChange() {
        throw AbstractMethodError()
    }

