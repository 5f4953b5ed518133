/*
 * Stand-in for the launcher's GL renderer: a shader program compiled and linked by GLES20 on its
 * first bind, from two sources, or from two asset files when made with Resources.
 */
package com.go.gl.graphics;

import android.content.res.Resources;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class GLShaderProgram {
    final Resources res;
    public final String vertexShader;
    public final String fragmentShader;
    int programId;

    public GLShaderProgram(Resources res, String vertexShader, String fragmentShader) {
        this.res = res;
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public boolean bind() {
        if (programId == 0) {
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexShader));
            GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
            GLES20.glLinkProgram(program);
            int[] linked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
            if (linked[0] == 0) {
                return false;
            }
            programId = program;
            if (!onProgramCreated()) {
                programId = 0;
                return false;
            }
        }
        GLES20.glUseProgram(programId);
        onProgramBind();
        return true;
    }

    private int compile(int type, String source) {
        if (res != null) {
            try (InputStream in = res.getAssets().open(source)) {
                source = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            } catch (IOException e) {
                source = ""; // a missing asset fails the link, so bind returns false
            }
        }
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    protected boolean onProgramCreated() {
        return true;
    }

    protected void onProgramBind() {
    }

    public GLShaderProgram onRender(RenderContext context) {
        return this;
    }

    public void onDraw(RenderContext context) {
    }

    public void onTextureInvalidate() {
        programId = 0;
    }

    protected int getUniformLocation(String name) {
        return GLES20.glGetUniformLocation(programId, name);
    }
}
