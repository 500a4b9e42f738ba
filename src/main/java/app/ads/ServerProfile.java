/*
 * Holds a server name together with a random id made at construction; compareTo orders profiles by
 * name alone.
 */
package app.ads;

import java.util.UUID;

/**
 * One VPN server, named by its host; profiles sort by name.
 */
public class ServerProfile implements Comparable<ServerProfile> {
    public UUID profileId;
    public String name;

    public ServerProfile(String name) {
        // A new random id per instance, so each object made for a name gets its own id.
        this.profileId = UUID.randomUUID();
        this.name = name;
    }

    @Override
    public int compareTo(ServerProfile other) {
        return name.compareTo(other.name);
    }
}
