/*
 * Stand-in for the launcher's GL renderer: keeps the programs to tell when the GL context and its
 * textures are lost.
 */
package com.go.gl.graphics;

import java.util.ArrayList;
import java.util.List;

public class TextureManager {
    private static final TextureManager INSTANCE = new TextureManager();
    final List<GLShaderProgram> listeners = new ArrayList<>();

    public static TextureManager getInstance() {
        return INSTANCE;
    }

    public void registerTextureListener(GLShaderProgram listener) {
        listeners.add(listener);
    }
}
