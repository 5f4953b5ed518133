/*
 * Stand-in for the launcher's GL renderer: a program with no sources of its own that draws through
 * the programs it wraps.
 */
package com.go.gl.graphics;

public abstract class GLShaderWrapper extends GLShaderProgram {
    protected GLShaderWrapper() {
        super(null, null, null);
    }
}
