/*
 * Keeps ServerProfiles in a static map keyed by server name, creating a profile the first time a
 * name is looked up. The VPN service finds profiles by the string form of their id. selectedId
 * records whose session was started last, and deselect clears it only when the id matches.
 */
package app.vpn;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import app.ads.ServerProfile;

/**
 * The server profiles of this process, kept in memory and keyed by server name. Used on the main
 * thread only.
 */
public class ProfileRepository {
    /**
     * LinkedHashMap keeps insertion order, so getProfiles iterates in the order the names were
     * first looked up.
     */
    public static final Map<String, ServerProfile> profiles = new LinkedHashMap<>();
    /**
     * Id of the profile whose session the VPN service started last; null once deselected.
     */
    public static String selectedId;

    public static Collection<ServerProfile> getProfiles() {
        return profiles.values();
    }

    /**
     * The profile of this server name, made on first use.
     */
    public static ServerProfile getProfile(String name) {
        ServerProfile profile = profiles.get(name);
        if (profile == null) {
            profile = new ServerProfile(name);
            profiles.put(name, profile);
        }
        return profile;
    }

    /**
     * Linear scan comparing each UUID's string form; returns null when no profile has that id.
     */
    public static ServerProfile getProfileById(String id) {
        for (ServerProfile profile : profiles.values()) {
            if (profile.profileId.toString().equals(id)) {
                return profile;
            }
        }
        return null;
    }

    public static void deselect(String id) {
        // id must be non-null; a different id leaves the current selection unchanged.
        if (id.equals(selectedId)) {
            selectedId = null;
        }
    }
}
