// Stand-in for PlayerPoints' API: an in-memory points ledger.
package org.black_ixx.playerpoints;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlayerPointsAPI {
    private final Map<UUID, Integer> points = new HashMap<>();

    public int look(UUID player) {
        return points.getOrDefault(player, 0);
    }

    /**
     * Unlike PlayerPoints, no cancellable change event fires, so give always succeeds.
     */
    public boolean give(UUID player, int amount) {
        points.put(player, look(player) + amount);
        return true;
    }

    public boolean take(UUID player, int amount) {
        if (look(player) < amount) {
            return false;
        }
        points.put(player, look(player) - amount);
        return true;
    }
}
