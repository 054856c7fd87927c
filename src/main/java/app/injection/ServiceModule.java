/*
 * Wires four cached providers from a CoreComponent. Field initializers run before the constructor
 * body, so lifecycleRelays and appLifecycle exist when the constructor builds sessionIds and
 * sessionContext. Each provider is wrapped once by CachedProvider, and later providers take
 * earlier ones as inputs.
 */
package app.injection;

import app.billing.SessionContextProvider;
import app.components.Component;
import component.CoreComponent;
import app.di.CachedProvider;
import app.di.InstanceProvider;
import app.di.factory.ComponentAccessor;
import app.di.factory.ComponentLookup;
import app.di.factory.ComponentSupplier;
import app.sentry.ProviderMapper;

import ir.tapsell.sdk.StorageBackedProvider;

public final class ServiceModule implements Component {
    public final InstanceProvider lifecycleRelays = CachedProvider.wrap(RoomHolder.instance);

    public final InstanceProvider appLifecycle = CachedProvider.wrap(new ProviderMapper(lifecycleRelays, 1));

    public final InstanceProvider sessionIds;

    public final InstanceProvider sessionContext;

    public ServiceModule(final CoreComponent coreComponent) {
        final ComponentAccessor module = new ComponentAccessor(coreComponent, 3);
        sessionIds = CachedProvider.wrap(new StorageBackedProvider(module, 22));
        // sessionContext must be built after sessionIds because it takes sessionIds as a dependency,
        // alongside lifecycleRelays and the same accessor used for sessionIds.
        this.sessionContext = CachedProvider.wrap(new SessionContextProvider(lifecycleRelays, sessionIds,
                new ComponentSupplier(coreComponent, 3),
                new ComponentLookup(coreComponent, 4), module));
    }
}
