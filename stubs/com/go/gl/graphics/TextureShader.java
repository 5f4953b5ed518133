/*
 * Stand-in for the launcher's GL renderer: a program drawing a texture, with attributes aPosition
 * and aTexCoord and uniforms uMVPMatrix and uMaskColor. It has no alpha of its own (AlphaShader
 * adds one).
 */
package com.go.gl.graphics;

import android.content.res.Resources;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class TextureShader extends GLShaderProgram {
    int positionLocation;
    int texCoordLocation;
    int matrixLocation;
    int maskColorLocation;

    public TextureShader(String vertexShader, String fragmentShader) {
        super(null, vertexShader, fragmentShader);
    }

    public TextureShader(Resources res, String vertexShader, String fragmentShader) {
        super(res, vertexShader, fragmentShader);
    }

    @Override
    protected boolean onProgramCreated() {
        positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "aTexCoord");
        matrixLocation = getUniformLocation("uMVPMatrix");
        maskColorLocation = getUniformLocation("uMaskColor");
        return true;
    }

    public void setAlpha(float alpha) {
    }

    public void setMaskColor(float[] color) {
        GLES20.glUniform4fv(maskColorLocation, 1, color, 0);
    }

    public void setMatrix(float[] matrix, int offset) {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, offset);
    }

    public void setPosition(FloatBuffer buffer, int size) {
        attribute(positionLocation, buffer, size);
    }

    public void setTexCoord(FloatBuffer buffer, int size) {
        attribute(texCoordLocation, buffer, size);
    }

    static void attribute(int location, FloatBuffer buffer, int size) {
        GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glEnableVertexAttribArray(location);
    }
}
