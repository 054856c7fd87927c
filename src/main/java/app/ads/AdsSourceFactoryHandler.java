/*
 * The relay (SignalSubject) under the name that PairCache's fields are declared with.
 */
package app.ads;

import app.signal.SignalSubject;

public class AdsSourceFactoryHandler extends SignalSubject {
}
