/*
 * Checks the vertex and index block chains end to end: runs come back in push order across block
 * boundaries, and a run that overflows moves whole into a pooled block. It also checks that
 * restarting a write returns rewound blocks to the pool, and that two renderables that skip
 * drawing still pop exactly their own runs. Each test starts a fresh chain, because the write and
 * read cursors are static and shared.
 */
package com.go.gl.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.nio.FloatBuffer;

import org.junit.Test;

public class BufferBlockTest {
    /**
     * The vertex block capacity; the index test relies on this length also exactly filling the
     * first index block.
     */
    static final int CAP = VertexBufferBlock.getBlockCapacity();

    static void push(int length, float value) {
        float[] run = new float[length];
        java.util.Arrays.fill(run, value);
        VertexBufferBlock.pushVertexData(run, 0, length);
    }

    @Test
    public void vertexRunsComeBackInPushOrderAcrossBlocks() {
        VertexBufferBlock first = VertexBufferBlock.startWritingVertexBuffer(new VertexBufferBlock());
        push(CAP - 1, 1);
        push(2, 2); // does not fit: goes whole into a pooled block
        push(1, 3);
        VertexBufferBlock.startReadingVertexBuffer(first);
        // CAP - 2 is the last index of the CAP - 1 run, read from the first block.
        assertEquals(1f, VertexBufferBlock.popVertexData(CAP - 1).get(CAP - 2), 0);
        FloatBuffer second = VertexBufferBlock.popVertexData(2);
        assertNotSame(first.vertexBuffer, second);
        // The spilled run starts at position 0 of the second block's own buffer.
        assertEquals(0, second.position());
        assertEquals(2f, second.get(1), 0);
        assertEquals(3f, VertexBufferBlock.popVertexData(1).get(), 0);
        // The second block holds 3 values, all now read, and has no successor, so one more pop
        // throws.
        assertThrows(IndexOutOfBoundsException.class, () -> VertexBufferBlock.popVertexData(1));
    }

    @Test
    public void indexPoolRewindsReleasedBlocks() {
        IndexBufferBlock first = IndexBufferBlock.startWritingIndexBuffer(new IndexBufferBlock());
        IndexBufferBlock.pushVertexData(new short[CAP], 0, CAP);
        // The first push fills the first block to CAP, so the 4 spills into a pooled block and the
        // 5 follows it there.
        IndexBufferBlock.pushVertexData(new short[] {4, 5}, 0, 1);
        IndexBufferBlock.pushVertexData(new short[] {4, 5}, 1, 1);
        IndexBufferBlock second = IndexBufferBlock.writingBlock;
        IndexBufferBlock.startReadingIndexBuffer(first);
        IndexBufferBlock.popVertexData(CAP);
        assertEquals(4, IndexBufferBlock.popVertexData(1).get());
        assertEquals(5, IndexBufferBlock.popVertexData(1).get());
        IndexBufferBlock.startWritingIndexBuffer(first); // hands the second block back to the pool
        // The pool hands back the block that was just released, already rewound with both counts
        // at zero.
        assertSame(second, IndexBufferBlock.pool.acquire());
        assertEquals(0, second.indexBuffer.position());
        assertEquals(0, second.writeCount + second.readCount);
    }

    @Test
    public void skippingRenderablesPopWhatWasPushed() {
        ElementMesh mesh = new ElementMesh();
        mesh.positions = new float[12];
        mesh.texCoords = new float[8];
        mesh.indexCount = 6;
        // runs pushed as the draw paths pop them, the last of each spilling into a new block
        VertexBufferBlock first = VertexBufferBlock.startWritingVertexBuffer(new VertexBufferBlock());
        // Trace: CAP-14 plus 12 leaves 2 free, so the 8 opens block two. There 8 + (CAP-28) + 12
        // reaches CAP-8 and the next 8 fills it to CAP. The last 8 then opens block three ahead of
        // the marker 7.
        push(CAP - 14, 0);
        push(12, 0);
        push(8, 0);
        push(CAP - 28, 0);
        push(12, 0);
        push(8, 0);
        push(8, 0);
        push(1, 7);
        IndexBufferBlock firstIndex = IndexBufferBlock.startWritingIndexBuffer(new IndexBufferBlock());
        IndexBufferBlock.pushVertexData(new short[] {0, 1, 2, 2, 1, 3}, 0, 6);
        IndexBufferBlock.pushVertexData(new short[] {9}, 0, 1);

        VertexBufferBlock.startReadingVertexBuffer(first);
        IndexBufferBlock.startReadingIndexBuffer(firstIndex);
        VertexBufferBlock.popVertexData(CAP - 14);
        // The runs popped here must match the pushed 12 and 8 and the 6 indexes, or the marker
        // pops below would not line up.
        new TexturedMeshRenderable(mesh).run(0, new RenderContext()); // no texture
        VertexBufferBlock.popVertexData(CAP - 28);
        new MaskBitmapRenderable(new MaskBitmapGLDrawable()).run(0, new RenderContext());
        // 7 and 9 are markers: they come back only if every earlier run was popped at its pushed
        // length.
        assertEquals(7f, VertexBufferBlock.popVertexData(1).get(), 0);
        assertEquals(9, IndexBufferBlock.popVertexData(1).get());
    }
}
