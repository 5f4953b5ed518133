/*
 * Draws an indexed, textured triangle mesh from ElementMesh. Positions, texture coordinates and
 * indices are read in that order from the shared vertex and index block streams. Every early exit
 * pops the same three amounts, so later renderables keep reading at the right offsets. The
 * context's texture is bound first. The shader returned by onRender then receives the data, and
 * glDrawElements runs over owner.indexCount unsigned shorts.
 */
package com.go.gl.graphics;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

class TexturedMeshRenderable implements Renderable {
    final ElementMesh owner;

    TexturedMeshRenderable(ElementMesh owner) {
        this.owner = owner;
    }

    @Override
    public void run(long time, RenderContext context) {
        // The skip paths pop ic indices and the draw path pops owner.indexCount, which is the same
        // amount.
        int ic = owner.indexCount;
        //drawing with texture
        if (context.texture == null || context.texture.bind() == false) {
            VertexBufferBlock.popVertexData(owner.positions.length);
            VertexBufferBlock.popVertexData(owner.texCoords.length);
            IndexBufferBlock.popVertexData(ic);
            return;
        }

        //rendering
        if (context.shader == null) {
            VertexBufferBlock.popVertexData(owner.positions.length);
            VertexBufferBlock.popVertexData(owner.texCoords.length);
            IndexBufferBlock.popVertexData(ic);
            return;
        }

        // onRender may hand back a different shader. If it returns null or anything that is not a
        // TextureShader, drawing is skipped.
        GLShaderProgram overridedShader = context.shader.onRender(context);
        if (overridedShader == null || overridedShader instanceof TextureShader == false) {
            VertexBufferBlock.popVertexData(owner.positions.length);
            VertexBufferBlock.popVertexData(owner.texCoords.length);
            IndexBufferBlock.popVertexData(ic);
            return;
        }

        TextureShader shader = (TextureShader) overridedShader;

        // the context's own shader still has to be bound and loaded with parameters
        if (context.shader == shader) {
            shader = (TextureShader) context.shader;
            if (shader == null || shader.bind() == false) {
                VertexBufferBlock.popVertexData(owner.positions.length);
                VertexBufferBlock.popVertexData(owner.texCoords.length);
                IndexBufferBlock.popVertexData(ic);
                return;
            }
            shader.setAlpha(context.alpha);
            shader.setMaskColor(context.color);
            shader.setMatrix(context.matrix, 0);
        }

        // Positions are read as 3 floats per vertex and texture coordinates as 2, in the same
        // order and amounts the skip paths pop them.
        FloatBuffer v = VertexBufferBlock.popVertexData(owner.positions.length);
        shader.setPosition(v, 3);
        v = VertexBufferBlock.popVertexData(owner.texCoords.length);
        shader.setTexCoord(v, 2);
        ShortBuffer indexs = IndexBufferBlock.popVertexData(owner.indexCount);
        // Indices are unsigned shorts, so a mesh can address at most 65536 vertices.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, owner.indexCount, GLES20.GL_UNSIGNED_SHORT, indexs);
    }
}
