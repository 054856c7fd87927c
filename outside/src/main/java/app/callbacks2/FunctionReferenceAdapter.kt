/*
 * Presents a Launcher as a Kotlin function reference to p_2.success, so adapters compare and hash
 * by that reference.
 */
package app.callbacks2

import app.actions.Launcher
import X2.p_2
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

class FunctionReferenceAdapter(
    @JvmField val delegate: Launcher
) : FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        // A new reference is built on every call, and equality relies on FunctionReferenceImpl
        // comparing the receiver, owner, name and signature.
        return FunctionReferenceImpl(
            /* arity = */ 1,
            /* receiver = */ delegate,
            /* owner = */ p_2::class.java,
            /* name = */ "success",
            /* signature = */ "success(Ljava/lang/Object;)V",
            /* flags = */ 0
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other is FunctionReferenceAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
