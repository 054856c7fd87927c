/*
 * Names the kinds of network connection, plus NotConnected and Unknown.
 */
package adnetwork.state;

public enum NetworkType2 {
    Wifi,
    Mobile,
    VPN,
    Ethernet,
    NotConnected,
    Unknown
}
