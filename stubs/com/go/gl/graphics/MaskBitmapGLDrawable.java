/*
 * Stand-in for the launcher's GL renderer: a drawable drawn through a mask; it binds the drawn
 * texture to unit 0 and its mask to unit 1, leaving unit 1 active.
 */
package com.go.gl.graphics;

import android.opengl.GLES20;

public class MaskBitmapGLDrawable {
    Texture mask;

    boolean bindTextures(RenderContext context) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        if (!context.texture.bind()) {
            return false;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        return mask != null && mask.bind();
    }
}
