/*
 * Stand-in for the launcher's GL renderer: a texture that is uploaded from onLoad's bitmap on its
 * first bind (state 3 once uploaded).
 */
package com.go.gl.graphics;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public abstract class Texture {
    int width;
    int height;
    int textureWidth;
    int textureHeight;
    float maxU;
    float maxV;
    float u1;
    float v1;
    float u2;
    float v2;
    int state;
    int textureId;

    protected abstract Bitmap onLoad();

    public void onTextureInvalidate() {
        state = textureId = 0;
    }

    public boolean bind() {
        if (state == 3) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            return true;
        }
        Bitmap bitmap = onLoad();
        if (bitmap == null) {
            return false;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        state = 3;
        return true;
    }
}
