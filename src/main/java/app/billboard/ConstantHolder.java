/*
 * Two distinct stateless DimensionSize instances, told apart only by identity.
 */
package app.billboard;

import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize;

public final class ConstantHolder implements DimensionSize {
    public static final ConstantHolder first = new ConstantHolder();
    public static final ConstantHolder second = new ConstantHolder();
}
