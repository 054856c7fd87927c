/*
 * Sends telemetry requests through a client tied to one process-wide scheduler. The static API
 * scheduler is built once when the class loads, and sendTelemetry turns each request into a task
 * that the inherited execute method runs.
 */
package app.telemetry;

import app.actions.ActionFactory;
import app.result.BaseClient;
import app.result.ClientCallbacks;
import app.result.ClientSettings;
import app.result.ResultParser;
import telemetrydata.TelemetryRequest;
import telemetryfeatures.TelemetryFeatures;
import taskapi.TaskBuilder;
import tasks.TelemetryTask;
import config.ConfigHolder;
import scheduler.ThreadScheduler;
import apifeature.Feature;

import android.app.Activity;
import android.content.Context;

public final class ClientTelemetryClient extends BaseClient {
    public static final ThreadScheduler API;

    static {
        ResultParser resultParser = new ResultParser();
        ConfigHolder configHolder = new ConfigHolder(2);
        API = new ThreadScheduler("ClientTelemetry.API", configHolder, resultParser);
    }

    /**
     * Builds a task that requires FIRST_FEATURE, has automatic resolution turned off and runs an
     * ActionFactory holding the request, then returns whatever execute gives back for that built
     * task.
     */
    public final TelemetryTask sendTelemetry(TelemetryRequest request) {
        TaskBuilder builder = TaskBuilder.create();
        builder.features = new Feature[]{TelemetryFeatures.FIRST_FEATURE};
        builder.autoResolve = false;
        builder.taskFunction = new ActionFactory(request, 18);
        return execute(2, builder.build());
    }

    public ClientTelemetryClient(Context context, Activity activity, ThreadScheduler api, ClientCallbacks callbacks, ClientSettings settings) {
        super(context, activity, api, callbacks, settings);
    }
}
