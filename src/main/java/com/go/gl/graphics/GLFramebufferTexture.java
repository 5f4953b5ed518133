/*
 * A texture whose pixels come from a framebuffer rather than a bitmap. onLoad supplies nothing,
 * size and texture coordinates are set from outside through setSize, and bind works only while the
 * state field is 3.
 */
package com.go.gl.graphics;

import android.graphics.Bitmap;
import android.opengl.GLES20;

/**
 * Framebuffer-based texture object
 * 
 * 
 */
class GLFramebufferTexture extends Texture {
    final GLFramebuffer framebuffer;

    GLFramebufferTexture(GLFramebuffer framebuffer) {
        super();
        this.framebuffer = framebuffer;
    }

    void setSize(int width, int height, int textureWidth, int textureHeight) {
        this.width = width;
        this.height = height;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;

        // maxU and maxV are the fraction of the texture that is used; for example, width 300 in a
        // textureWidth of 512 gives maxU of about 0.586.
        maxU = (float) this.width / this.textureWidth;
        maxV = (float) this.height / this.textureHeight;

        u1 = 0;
        // v1 takes maxV and v2 takes 0, so the V range runs in the opposite direction to the U
        // range.
        v1 = maxV;
        u2 = maxU;
        v2 = 0;
    }

    @Override
    public void onTextureInvalidate() {
        // Clearing both state and textureId makes bind return false until state is 3 again.
        state = textureId = 0;
    }

    @Override
    protected Bitmap onLoad() {
        return null;
    }

    @Override
    public boolean bind() {
        // only a texture in state 3 can be bound
        if (state != 3) {
            return false;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        return true;
    }
}
