/*
 * Turns a finished async lookup of a time client into a usable handle. On success the TimeClient
 * result is wrapped, bound to an executor for the context under a fixed tag, and paired with an
 * action callback into a TimeClientHandle, returned as an already successful result. A failed
 * input is converted into a failure result without touching the context.
 */
package app.tornebex;

import android.app.Activity;
import android.content.Context;

import app.async.AsyncResult;
import app.async.AsyncResults;
import app.async.ResultContinuation;
import app.timeclient.BoundClient;
import app.timeclient.ClientTag;
import app.timeclient.ExecutorBinding;
import app.timeclient.ResultErrors;
import app.timeclient.TimeClient;
import app.timeclient.TimeClientHandle;
import app.timeclient.TimeClientWrapper;
import app.window.ActionCallbackWrapper;

import ir.tapsell.sdk.T_2;

import java.util.concurrent.Executor;

public final class TorneBexClientAdapter implements ResultContinuation {
    public final Context context;

    public TorneBexClientAdapter(Context context) {
        this.context = context;
    }

    public TorneBexClientAdapter(Activity context) {
        // Only the application context is kept, so the adapter does not hold on to the Activity
        // itself.
        this.context = context.getApplicationContext();
    }

    @Override
    public Object getTorneBex(AsyncResult timeSignResponse) {
        if (timeSignResponse.isSuccessful()) {
            // The cast assumes a successful result always carries a TimeClient; any other type
            // throws ClassCastException.
            final TimeClient timeConfig = (TimeClient) timeSignResponse.getResult();
            final TimeClientWrapper configHelper = new TimeClientWrapper(timeConfig);
            final Executor executor = T_2.m(context);
            final ExecutorBinding signer = new ExecutorBinding(executor, new ClientTag("TorneBexClientAdapter"), 1);
            final BoundClient signerServer = new BoundClient(configHelper, signer);
            ActionCallbackWrapper fun = new ActionCallbackWrapper(context, 21);
            TimeClientHandle callback = new TimeClientHandle(signerServer, fun);
            return AsyncResults.fromValue(callback);
        }
        return ResultErrors.toFailure(timeSignResponse);
    }
}
