// Branches of DispatchLambda.kt that belong to other libraries or products, moved here unchanged (out of the build).
import app.callbacks.BuyIntentCallback
import app.checkout.BuyIntentResult
import app.database.DatabaseErrorHandler
import app.database.DatabaseOpenHelper
import app.database.DatabaseParams
import app.datastore.DataStore
import app.ids.CompositeId
import app.loader.SettingsLoader
import app.purchase.BuyIntentRequest
import app.tasks2.AdCallback
import app.widget2.DataStoreKeys
import app.widget2.WidgetProviders
import billing.BazaarConnection
import java.io.File
import java.math.BigInteger

        1 -> {
            val receiver = target as AdCallback
            SettingsLoader.load(receiver.store as SettingsLoader)
        }
        4 -> {
            val builder = target as DatabaseParams
            val directory = builder.name
            val context = builder.context
            // The no-backup path is used only when a name exists and the flag is set. Otherwise
            // the name, possibly null, is passed through unchanged.
            if (directory != null && builder.useNoBackupDirectory) {
                // Resolves the name against noBackupFilesDir to get an absolute file path for the
                // helper.
                val providerId = File(
                    context.noBackupFilesDir,
                    builder.name
                ).absolutePath
                DatabaseOpenHelper(
                    context,
                    providerId,
                    DatabaseErrorHandler(),
                    builder.callback,
                    builder.allowDataLoss
                )
            } else {
                DatabaseOpenHelper(
                    context,
                    builder.name,
                    DatabaseErrorHandler(),
                    builder.callback,
                    builder.allowDataLoss
                )
            }.apply {
                // Applies to whichever helper was built, and that configured helper is what this
                // branch returns.
                setWriteAheadLoggingEnabled(builder.writeAheadLoggingEnabled)
            }
        }
        8 -> {
            val receiver = target as WidgetProviders
            synchronized(WidgetProviders.lock) {
                // This is double-checked under the shared lock. The first call builds the store
                // through the delegate and caches it, and later calls return the cached instance,
                // so at most one store is created even across threads.
                WidgetProviders.cachedStore ?: (
                    WidgetProviders.storeDelegate.getValue(
                        receiver.context,
                        DataStoreKeys.properties[0],
                    ) as DataStore
                ).also<DataStore> { WidgetProviders.cachedStore = it }
            }
        }
        9 -> {
            val receiver = target as BazaarConnection
            receiver
                .createIntent()
                .apply {
                    // The action must be set before sendIntent, since the same intent object is
                    // what gets sent.
                    action = "com.farsitel.bazaar.checkTrialSubscription"
                    receiver.sendIntent(this)
                }
            Unit
        }
        11 -> {
            val receiver = target as BuyIntentRequest
            BuyIntentResult().apply {
                (receiver.callback as BuyIntentCallback).invoke(this)
                onFailure.invoke(
                    IllegalStateException(
                        "Couldn't receive buy intent from Bazaar",
                    ),
                )
            }
            Unit
        }
        else -> {
            // BigInteger is needed because the packed value spans 96 bits. For example, high 1,
            // middle 2 and low 3 give ((1 shl 32) or 2) shl 32 or 3, which is 2^64 + 2·2^32 + 3.
            val id = target as CompositeId
            // Packs the three parts into one value, 32 bits apart
            BigInteger.valueOf(id.high.toLong()).shiftLeft(32)
                .or(BigInteger.valueOf(id.middle.toLong())).shiftLeft(32)
                .or(BigInteger.valueOf(id.low.toLong()))
        }
