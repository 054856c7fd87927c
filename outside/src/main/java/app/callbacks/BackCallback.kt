// Branches of BackCallback.kt that belong to other libraries or products, moved here unchanged (out of the build).
import ir.tapsell.sdk.advertiser.TapsellAdActivity
import navigation.BackHandler
import ui.actionmode.ContextHolder

            1 -> (target as BackHandler).handleBack()
            2 -> (target as ContextHolder).onBackPressed()
            3 -> TapsellAdActivity.a(target as TapsellAdActivity)
            else -> (target as Runnable).run()
