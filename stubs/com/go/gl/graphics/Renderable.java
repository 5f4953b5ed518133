/*
 * Stand-in for the launcher's GL renderer: a piece of drawing run on the render thread.
 */
package com.go.gl.graphics;

public interface Renderable {
    void run(long time, RenderContext context);
}
