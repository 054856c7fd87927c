/*
 * Holds the per-context widget manager and a lazily built providers value, plus class-wide
 * persistence pieces created once at class load. The static block builds a DataStoreHelper from
 * the provider-list serializer and a scope on the IO scheduler under a supervisor job, so one
 * failed child does not cancel the others. The providers value is computed on first access from
 * this instance. store is never assigned here.
 */
package app.widget2;

import app.coroutine.CoroutineLauncher;
import app.coroutine.PersistedList;
import app.prefs.StoreKey;
import app.scheduler.BackgroundScheduler;
import app.scheduler.IoScheduler;
import app.scope.ScopeHolder;
import app.storage.StoreHandle;
import app.store.DataStoreHelper;
import app.store.ProviderListSerializer;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import adnetwork.state.DispatchLambda;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class WidgetProviders {
    public static StoreHandle store;
    public static final DataStoreKeys keys = new DataStoreKeys();
    public static final DataStoreHelper dataStoreHelper;
    public static final StoreKey providersKey;
    public final Context context;
    public final AppWidgetManager appWidgetManager;
    public final Lazy providers;

    static {
        ProviderListSerializer serializer = ProviderListSerializer.INSTANCE;
        BackgroundScheduler dispatcher = PersistedList.defaultDispatcher;
        ScopeHolder scope = CoroutineLauncher.scopeOf(
                IoScheduler.INSTANCE.plus(CoroutineLauncher.supervisorJob()));
        dataStoreHelper = new DataStoreHelper(serializer, scope);
        providersKey = new StoreKey("list::Providers");
    }

    public WidgetProviders(Context context) {
        this.context = context;
        appWidgetManager = AppWidgetManager.getInstance(context);
        // Nothing runs until providers is first read, so building this object does no provider
        // work.
        providers = LazyKt.lazy(new DispatchLambda(this, 8));
    }
}
