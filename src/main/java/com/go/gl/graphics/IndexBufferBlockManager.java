/*
 * Pool callbacks for index blocks. New instances are plain IndexBufferBlocks, and acquiring does
 * nothing extra. Releasing rewinds the buffer and zeroes both counters, so a reused block starts
 * empty.
 */
package com.go.gl.graphics;

import com.go.gl.util.Poolable;
import com.go.gl.util.PoolableManager;

import java.nio.Buffer;

final class IndexBufferBlockManager implements PoolableManager {
    @Override
    public Poolable newInstance() {
        return this.create();
    }

    @Override
    public void onAcquired(Poolable element) {
        this.prepare((IndexBufferBlock) element);
    }

    @Override
    public void onReleased(Poolable element) {
        this.reset((IndexBufferBlock) element);
    }

    public IndexBufferBlock create() {
        return new IndexBufferBlock();
    }

    public void reset(IndexBufferBlock block) {
        ((Buffer) block.indexBuffer).position(0);
        block.writeCount  = 0;
        block.readCount = 0;
    }

    public void prepare(IndexBufferBlock indexBufferBlock) {
    }
}
