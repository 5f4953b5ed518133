/*
 * Stand-in for the launcher's GL renderer: an indexed mesh, of which the pieces here read the
 * vertex positions (3 floats each), texture coordinates (2 each) and index count.
 */
package com.go.gl.graphics;

public class ElementMesh {
    float[] positions;
    float[] texCoords;
    int indexCount;
}
