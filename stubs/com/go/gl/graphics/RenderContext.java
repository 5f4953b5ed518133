/*
 * Stand-in for the launcher's GL renderer: the state a Renderable draws with.
 */
package com.go.gl.graphics;

public class RenderContext {
    public GLShaderProgram shader;
    public Texture texture;
    public float alpha;
    public final float[] color = new float[4];
    public final float[] matrix = new float[16];

    public static RenderContext acquire() {
        return new RenderContext();
    }
}
