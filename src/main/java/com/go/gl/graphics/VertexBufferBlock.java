/*
 * Stores vertex floats in fixed-size buffer blocks that are written first and then read back as a
 * stream. The static writingBlock and readingBlock act as cursors. pushVertexData appends through
 * writingBlock and chains a pooled block when the current one is full. popVertexData returns the
 * buffer positioned at the next run. Reads must request the same run lengths in the same order as
 * the writes, because a run never straddles two blocks. Both start methods must run before push or
 * pop, since the cursors are otherwise null.
 */
package com.go.gl.graphics;

import com.go.gl.util.IBufferFactory;
import com.go.gl.util.Pool;
import com.go.gl.util.Poolable;
import com.go.gl.util.Pools;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/**
 * Block wrapper of {@link FloatBuffer} for float array of vertexes
 * 
 */
public final class VertexBufferBlock implements Poolable<VertexBufferBlock> {
    /**
     * These cursors are shared by all callers. Each push or pop replaces them with whichever block
     * in the chain the last run went into or came from.
     */
    static VertexBufferBlock writingBlock;
    static VertexBufferBlock readingBlock;

    static final Pool pool;
    static {
        // The pool is created with a size of 32, and overflow blocks are acquired from it.
        pool = Pools.finitePool(new VertexBufferBlockManager(), 32);
    }

    private VertexBufferBlock nextBlock;
    int writeCount;
    int readCount;
    /**
     * Capacity is counted in floats, and getBlockCapacity returns the same constant.
     */
    private int capacity = 20 * 1024;
    FloatBuffer vertexBuffer;

    /**
     * Get the capacity of vertex block(count of float)
     */
    public static int getBlockCapacity() {
        return 20 * 1024;
    }

    public static VertexBufferBlock startWritingVertexBuffer(VertexBufferBlock block) {
        // Rewinds the block and releases any chained blocks to the pool before new writes begin.
        block.reset();
        writingBlock = block;
        return block;
    }

    public static VertexBufferBlock startReadingVertexBuffer(VertexBufferBlock block) {
        // Only the read counter is cleared, so the data already written to this block and its
        // chain stays readable.
        block.readCount = 0;
        readingBlock = block;
        return block;
    }

    public static void pushVertexData(float[] vertex, int offset, int length) {
        writingBlock = writingBlock.put(vertex, offset, length);
    }

    public static FloatBuffer popVertexData(int length) {
        readingBlock = readingBlock.get(length);
        // The buffer's position is at the start of the requested run, and the caller reads length
        // floats from there.
        return readingBlock.vertexBuffer;
    }

    public VertexBufferBlock() {
        this.vertexBuffer = IBufferFactory.newFloatBuffer(capacity);
    }

    @Override
    public void setNextPoolable(VertexBufferBlock nextBlock) {
        this.nextBlock = nextBlock;
    }

    @Override
    public VertexBufferBlock getNextPoolable() {
        return this.nextBlock;
    }

    void reset() {
        ((Buffer) this.vertexBuffer).position(0);
        this.writeCount = 0;
        this.readCount = 0;
        if (this.nextBlock != null) {
            this.nextBlock.releaseChain();
            this.nextBlock = null;
        }
    }

    void releaseChain() {
        VertexBufferBlock nextBlock = this;
        while (nextBlock != null) {
            VertexBufferBlock b = nextBlock;
            nextBlock = nextBlock.nextBlock;
            pool.release(b);
        }
    }

    public VertexBufferBlock put(float[] v, int offset, int length) {
        if (offset < 0 || length <= 0 || offset + length > v.length) {
            throw new IndexOutOfBoundsException();
        }

        // A single run larger than one block can never fit, for example 20481 floats.
        if (length > capacity) {
            throw new RuntimeException("Too many vertex, out of block's capacity(" + capacity + ")");
        } else if (writeCount + length > capacity) {
            if (this.nextBlock != null) {
                throw new RuntimeException();//the next block is used only in case of current block is running out. 
            } else {
                this.nextBlock = (VertexBufferBlock) pool.acquire();
                // A freshly acquired block must be empty; otherwise writing into it would mix old
                // and new data.
                if (this.nextBlock.writeCount != 0 || this.nextBlock.readCount != 0) {
                    throw new RuntimeException();
                }
                // The new block is returned, so the static writing cursor moves to it.
                return this.nextBlock.put(v, offset, length);
            }
        } else {
            this.vertexBuffer.put(v, offset, length);
            this.writeCount += length;
            return this;
        }
    }

    public VertexBufferBlock get(int length) {
        if (length <= 0) {
            throw new IndexOutOfBoundsException();
        } else {
            // Once this block's written floats are used up, reading moves to the next block and
            // resets its counter. In the 20000-float example, readCount reaches writeCount at
            // 20000, so the unused tail is skipped.
            if (this.readCount == this.writeCount) {
                if (this.nextBlock == null) {
                    throw new IndexOutOfBoundsException("block=" + this + " wc=" + this.writeCount
                            + " rc=" + this.readCount);
                } else {
                    this.nextBlock.readCount = 0;
                    return this.nextBlock.get(length);
                }
            } else {
                ((Buffer) this.vertexBuffer).position(this.readCount);
                this.readCount += length;
                // This overrun check runs after advancing, so a run that reads past the written
                // data throws instead of returning stale floats.
                if (this.readCount > this.writeCount) {
                    throw new IndexOutOfBoundsException("block=" + this + " wc=" + this.writeCount
                            + " rc=" + this.readCount);
                } else {
                    return this;
                }
            }
        }
    }
}
