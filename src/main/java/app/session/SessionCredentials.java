/*
 * Holds process-wide static values for the VPN session: server domain, user name and password, the
 * config host and the last location list.
 */
package app.session;

import com.elvoro.supervpn.vpnproxy.ui.location.LocationItem;

import java.util.List;

/**
 * Credentials of the current VPN session, the config host and the last shown location list,
 * shared through static fields.
 */
public class SessionCredentials {
    /**
     * The VPN server host; vpnhome hands it to the disconnect report screen under "ipadress".
     */
    public static String domain;
    /**
     * vpnserviceopen copies username and password into the auth form's text and password fields; a
     * null or empty value there makes it show the form to the user.
     */
    public static String username;
    public static String password;
    /**
     * Host (and optional port) of the JSON config, without a scheme; callers prepend "https://".
     */
    public static String baseUrl = "raw.githubusercontent.com";
    public static List<LocationItem> currentLocations;
}
