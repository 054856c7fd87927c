/*
 * Two distinct stateless DimensionSize instances, told apart only by identity.
 */
package app.billboard;

import app.layout.DimensionSize;

public final class ConstantHolder implements DimensionSize {
    public static final ConstantHolder first = new ConstantHolder();
    public static final ConstantHolder second = new ConstantHolder();
}
