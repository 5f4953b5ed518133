/*
 * Stand-in for the launcher's GL renderer: an element a Pool can chain in its free list.
 */
package com.go.gl.util;

public interface Poolable<T> {
    void setNextPoolable(T element);

    T getNextPoolable();
}
