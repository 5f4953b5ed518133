/*
 * Stand-in for the launcher's GL renderer: makes a Pool's elements and is told when one is handed
 * out or taken back.
 */
package com.go.gl.util;

@SuppressWarnings("rawtypes")
public interface PoolableManager {
    Poolable newInstance();

    void onAcquired(Poolable element);

    void onReleased(Poolable element);
}
