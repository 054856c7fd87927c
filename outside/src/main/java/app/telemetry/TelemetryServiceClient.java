/*
 * Describes how to bind to the client telemetry service: the interface descriptor, the start
 * action, the required features and the extra bundle sent on connection. Each override supplies
 * one fixed piece of that description. n wraps the binder it receives, and p turns clientOptions
 * into the bundle.
 */
package app.telemetry;

import app.billboard.ServiceFactory;
import telemetrydata.TelemetryOptions;
import telemetryfeatures.TelemetryFeatures;
import apifeature.Feature;
import connection.ConnectionCallbacksListener;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class TelemetryServiceClient extends com.google.android.gms.common.internal.a_2 {
    public final TelemetryOptions clientOptions;

    @Override
    public final int f() {
        return 203400000;
    }

    public TelemetryServiceClient(Context context, Looper looper, ServiceFactory serviceFactory, TelemetryOptions options, ConnectionCallbacksListener connectionCallbacks, ConnectionCallbacksListener connectionFailedListener) {
        super(context, looper, 270, serviceFactory, connectionCallbacks, connectionFailedListener);
        this.clientOptions = options;
    }

    @Override
    public final IInterface n(IBinder iBinder) {
        // A null binder yields null. Otherwise queryLocalInterface returns the object directly
        // when it lives in this process and is a TelemetryServiceStub. Any other binder is wrapped
        // in a new stub with the same descriptor, so a non-null binder always yields a
        // TelemetryServiceStub.
        if (iBinder != null) {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            return queryLocalInterface instanceof TelemetryServiceStub ? (TelemetryServiceStub) queryLocalInterface : new TelemetryServiceStub(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 2);
        }
        return null;
    }

    @Override
    public final Feature[] o() {
        return TelemetryFeatures.FEATURES;
    }

    @Override
    public final Bundle p() {
        TelemetryOptions options = this.clientOptions;
        Bundle bundle = new Bundle();
        // The bundle gets an api entry only when apiName is set, so a null name leaves the bundle
        // empty instead of storing null.
        String str = options.apiName;
        if (str != null) {
            bundle.putString("api", str);
        }
        return bundle;
    }

    @Override
    public final String r() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String s() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean t() {
        return true;
    }
}
