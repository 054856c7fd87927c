/*
 * The completer of a worker's result future.
 */
package app.futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker

typealias ResultCompleter = CallbackToFutureAdapter.Completer<ListenableWorker.Result>
