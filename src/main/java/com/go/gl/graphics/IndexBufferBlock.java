/*
 * Stores runs of short indexes in a chain of fixed-size ShortBuffer blocks that are written once
 * and then read back in the same order. The static writingBlock and readingBlock act as cursors.
 * pushVertexData hands each run to put, which fills the current block or acquires a fresh one from
 * the shared pool. popVertexData asks get for the next run and follows the chain as each block
 * runs out. Starting to write again rewinds the first block and releases the rest of the chain to
 * the pool.
 */
package com.go.gl.graphics;

import com.go.gl.util.IBufferFactory;
import com.go.gl.util.Pool;
import com.go.gl.util.Poolable;
import com.go.gl.util.Pools;

import java.nio.Buffer;
import java.nio.ShortBuffer;

/**
 * Block wrapper of {@link ShortBuffer} for short array of indexes, the twin of
 * {@link VertexBufferBlock}
 * 
 */
public final class IndexBufferBlock implements Poolable<IndexBufferBlock> {
    /**
     * These are cursors for the static calls: writingBlock takes the next push and readingBlock
     * serves the next pop. Each moves along the chain whenever put or get returns a later block.
     */
    static IndexBufferBlock writingBlock;
    static IndexBufferBlock readingBlock;

    static final Pool pool = Pools.finitePool(new IndexBufferBlockManager(), 32);

    private IndexBufferBlock nextBlock;
    int writeCount;
    int readCount;
    /**
     * 20 * 1024 = 20480 shorts per block, which is also the longest run put accepts.
     */
    private int capacity = 20 * 1024;
    ShortBuffer indexBuffer;

    public static IndexBufferBlock startWritingIndexBuffer(IndexBufferBlock block) {
        block.reset();
        writingBlock = block;
        return block;
    }

    public static IndexBufferBlock startReadingIndexBuffer(IndexBufferBlock block) {
        block.readCount = 0;
        readingBlock = block;
        return block;
    }

    public static void pushVertexData(short[] index, int offset, int length) {
        writingBlock = writingBlock.put(index, offset, length);
    }

    public static ShortBuffer popVertexData(int length) {
        readingBlock = readingBlock.get(length);
        // get has already positioned this buffer at the run's first index, so the caller reads the
        // run from there.
        return readingBlock.indexBuffer;
    }

    public IndexBufferBlock() {
        this.indexBuffer = IBufferFactory.newShortBuffer(capacity);
    }

    @Override
    public void setNextPoolable(IndexBufferBlock nextBlock) {
        this.nextBlock = nextBlock;
    }

    @Override
    public IndexBufferBlock getNextPoolable() {
        return this.nextBlock;
    }

    /**
     * Keeps this block but returns every chained block after it to the pool.
     */
    void reset() {
        ((Buffer) this.indexBuffer).position(0);
        this.writeCount = 0;
        this.readCount = 0;
        IndexBufferBlock b = this.nextBlock;
        this.nextBlock = null;
        // Each link is read before release, because the pool keeps its own chain through
        // setNextPoolable and may overwrite it.
        while (b != null) {
            IndexBufferBlock next = b.nextBlock;
            pool.release(b);
            b = next;
        }
    }

    public IndexBufferBlock put(short[] v, int offset, int length) {
        if (offset < 0 || length <= 0 || offset + length > v.length) {
            throw new IndexOutOfBoundsException();
        }
        // As in VertexBufferBlock, a run is never split across blocks.
        if (length > capacity) {
            throw new RuntimeException("Too many index, out of block's capacity(" + capacity + ")");
        } else if (writeCount + length > capacity) {
            // A block may only spill into a new one while it is the last block of its chain; a
            // block that already has a successor throws.
            if (this.nextBlock != null) {
                throw new RuntimeException();
            }
            // Example: with writeCount 20479, a run of 2 gives 20481 > 20480, so the whole run
            // goes into a pooled block, which is expected to start empty. That block is returned
            // and becomes the new write cursor.
            this.nextBlock = (IndexBufferBlock) pool.acquire();
            return this.nextBlock.put(v, offset, length);
        } else {
            this.indexBuffer.put(v, offset, length);
            this.writeCount += length;
            return this;
        }
    }

    public IndexBufferBlock get(int length) {
        if (length <= 0) {
            throw new IndexOutOfBoundsException();
        } else if (this.readCount == this.writeCount) {
            if (this.nextBlock == null) {
                throw new IndexOutOfBoundsException("block=" + this + " wc=" + this.writeCount
                        + " rc=" + this.readCount);
            }
            this.nextBlock.readCount = 0;
            return this.nextBlock.get(length);
        } else {
            ((Buffer) this.indexBuffer).position(this.readCount);
            this.readCount += length;
            if (this.readCount > this.writeCount) {
                throw new IndexOutOfBoundsException("block=" + this + " wc=" + this.writeCount
                        + " rc=" + this.readCount);
            }
            return this;
        }
    }
}
