// Stand-in for the Bukkit API's Sound: the names cTpa's config.yml gives.
package org.bukkit;

public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_ENDERMAN_TELEPORT
}
