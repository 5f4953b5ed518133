package com.go.gl.graphics;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

class MaskBitmapRenderable implements Renderable {
    final MaskBitmapGLDrawable drawable;

    MaskBitmapRenderable(MaskBitmapGLDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void run(long time, RenderContext context) {
        //draw proper texture
        if (context.texture == null || drawable.bindTextures(context) == false) {
            // 4 corners × 3 position floats, then two sets of 4 × 2 texture coordinates. They are
            // popped run by run even when drawing is skipped, so the reads stay in step with the
            // pushes.
            VertexBufferBlock.popVertexData(4 * 3);
            VertexBufferBlock.popVertexData(4 * 2);
            VertexBufferBlock.popVertexData(4 * 2);
            return;
        }

        //rendering
        TextureShader shader = (TextureShader) context.shader;
        if (shader == null || shader.bind() == false) {
            VertexBufferBlock.popVertexData(4 * 3);
            VertexBufferBlock.popVertexData(4 * 2);
            VertexBufferBlock.popVertexData(4 * 2);
            return;
        }
        //load parameters
        shader.setAlpha(context.alpha);
        shader.setMaskColor(context.color);
        shader.setMatrix(context.matrix, 0);

        // This cast assumes the context shader is a MaskShader.
        MaskShader maskShader = (MaskShader) shader;
        // The texture samplers read from unit 0, and the mask samplers read from unit 1.
        maskShader.setTextureUnits(0, 1);

        FloatBuffer v = VertexBufferBlock.popVertexData(4 * 3);
        shader.setPosition(v, 3);
        v = VertexBufferBlock.popVertexData(4 * 2);
        shader.setTexCoord(v, 2);
        v = VertexBufferBlock.popVertexData(4 * 2);
        maskShader.setMaskTexCoord(v, 2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Unit 0 is made active again for later draws that bind a single texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
}
