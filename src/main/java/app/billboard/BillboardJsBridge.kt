package app.billboard

import android.webkit.JavascriptInterface

class BillboardJsBridge(
    val closeHandler: InitTask,
    val host: ResultHandler
) : Named {

    @JavascriptInterface
    fun close() {
        AsyncRunner.execute(
            InitTask(this, 7)
        )
    }

    @JavascriptInterface
    fun startIntent(
        actionType: String,
        uri: String,
        isService: String,
        requestCode: String,
        extra: String?
    ) {
        AsyncRunner.execute(
            WebviewClickAction(
                actionType,
                uri,
                this,
                isService,
                requestCode,
                extra,
                0
            )
        )
    }

    override val name: String
        get() = "JSInterface"

}
