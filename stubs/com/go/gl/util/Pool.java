/*
 * Stand-in for the launcher's GL renderer: a pool that keeps up to its limit of released elements,
 * chained through their next links, and has its manager make a new one when it holds none.
 */
package com.go.gl.util;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class Pool {
    private final PoolableManager manager;
    private final int limit;
    private Poolable root;
    private int count;

    Pool(PoolableManager manager, int limit) {
        this.manager = manager;
        this.limit = limit;
    }

    public Poolable acquire() {
        Poolable element = root;
        if (element == null) {
            element = manager.newInstance();
        } else {
            root = (Poolable) element.getNextPoolable();
            element.setNextPoolable(null);
            count--;
        }
        manager.onAcquired(element);
        return element;
    }

    public void release(Poolable element) {
        manager.onReleased(element);
        if (count < limit) {
            element.setNextPoolable(root);
            root = element;
            count++;
        }
    }
}
