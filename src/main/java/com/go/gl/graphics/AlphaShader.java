/*
 * A texture shader that also looks up the "uAlpha" uniform when its program is created and writes
 * the given alpha into that uniform on each setAlpha call.
 */
package com.go.gl.graphics;

import android.opengl.GLES20;

class AlphaShader extends TextureShader {
    int alphaLocation;

    public AlphaShader(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    protected boolean onProgramCreated() {
        if (!super.onProgramCreated()) {
            return false;
        }
        // The lookup happens only after the base setup succeeds, and setAlpha relies on this
        // stored location.
        this.alphaLocation = getUniformLocation("uAlpha");
        return true;
    }

    @Override
    public void setAlpha(float alpha) {
        GLES20.glUniform1f(this.alphaLocation, alpha);
    }

    @Override
    public String toString() {
        return "TextureShader#AlphaShader";
    }
}
