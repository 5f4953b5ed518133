/*
 * Stand-in for the launcher's GL renderer: a texture program that also samples a mask, with
 * attribute aMaskTexCoord and sampler uniforms uTexture and uMaskTexture.
 */
package com.go.gl.graphics;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class MaskShader extends TextureShader {
    int maskTexCoordLocation;
    int textureLocation;
    int maskTextureLocation;

    public MaskShader(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    protected boolean onProgramCreated() {
        super.onProgramCreated();
        maskTexCoordLocation = GLES20.glGetAttribLocation(programId, "aMaskTexCoord");
        textureLocation = getUniformLocation("uTexture");
        maskTextureLocation = getUniformLocation("uMaskTexture");
        return true;
    }

    public void setTextureUnits(int texture, int mask) {
        GLES20.glUniform1i(textureLocation, texture);
        GLES20.glUniform1i(maskTextureLocation, mask);
    }

    public void setMaskTexCoord(FloatBuffer buffer, int size) {
        TextureShader.attribute(maskTexCoordLocation, buffer, size);
    }
}
