/*
 * Stand-in for the launcher's GL renderer: makes pools.
 */
package com.go.gl.util;

public final class Pools {
    private Pools() {
    }

    public static Pool finitePool(PoolableManager manager, int limit) {
        return new Pool(manager, limit);
    }
}
