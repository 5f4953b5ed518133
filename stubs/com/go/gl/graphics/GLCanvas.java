/*
 * Stand-in for the launcher's GL renderer: its canvas runs each added Renderable at once, as if
 * this were the render thread.
 */
package com.go.gl.graphics;

import android.os.SystemClock;

public class GLCanvas {
    public void addRenderable(Renderable renderable, RenderContext context) {
        renderable.run(SystemClock.uptimeMillis(), context);
    }
}
