/*
 * Wires four cached providers from a CoreComponent. Field initializers run before the constructor
 * body, so first and second exist when the constructor builds third and fourth. Each provider is
 * wrapped once by CachedProvider, and later providers take earlier ones as inputs.
 */
package app.injection;

import app.billing.BuyIntentRequest;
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
    public final InstanceProvider first = CachedProvider.wrap(RoomHolder.instance);

    public final InstanceProvider second = CachedProvider.wrap(new ProviderMapper(first, 1));

    public final InstanceProvider third;

    public final InstanceProvider fourth;

    public ServiceModule(final CoreComponent coreComponent) {
        final ComponentAccessor module = new ComponentAccessor(coreComponent, 3);
        third = CachedProvider.wrap(new StorageBackedProvider(module, 22));
        // fourth must be built after third because it takes third as a dependency, alongside first
        // and the same accessor used for third.
        this.fourth = CachedProvider.wrap(new BuyIntentRequest(first, third,
                new ComponentSupplier(coreComponent, 3),
                new ComponentLookup(coreComponent, 4), module));
    }
}
