/*
 * Holds one pending request: sender, target, direction and creation time in milliseconds.
 */
package com.elvotra.ctpa;

import java.util.UUID;

public class TpaRequest {
    public final UUID from;
    public final UUID to;
    public final boolean here;          // true = tpahere
    public final long created;

    public TpaRequest(UUID from, UUID to, boolean here) {
        this.from = from;
        this.to = to;
        this.here = here;
        this.created = System.currentTimeMillis();
    }

    /**
     * True only past the limit. For example, 60 counts as expired after more than 60000 ms.
     */
    public boolean expired(int seconds) {
        return (System.currentTimeMillis() - created) > seconds * 1000L;
    }
}
