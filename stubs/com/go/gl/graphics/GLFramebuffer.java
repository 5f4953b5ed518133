/*
 * Stand-in for the launcher's GL renderer: the framebuffer a GLFramebufferTexture is drawn into;
 * the pieces here only hold it.
 */
package com.go.gl.graphics;

public class GLFramebuffer {
}
