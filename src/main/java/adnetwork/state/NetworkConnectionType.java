/*
 * Names the kinds of network connection, plus NotConnected and Unknown.
 */
package adnetwork.state;

public enum NetworkConnectionType {
    Wifi,
    Mobile,
    VPN,
    Ethernet,
    NotConnected,
    Unknown
}
