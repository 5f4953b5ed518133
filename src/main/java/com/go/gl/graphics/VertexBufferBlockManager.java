package com.go.gl.graphics;

import com.go.gl.util.Poolable;
import com.go.gl.util.PoolableManager;

import java.nio.Buffer;

final class VertexBufferBlockManager implements PoolableManager {
    @Override
    public Poolable newInstance() {
        return new VertexBufferBlock();
    }

    @Override
    public void onAcquired(Poolable element) {
    }

    @Override
    public void onReleased(Poolable element) {
        // Blocks are rewound when released, so any block handed out by the pool starts empty, as
        // VertexBufferBlock.put checks. The chain link is the pool's, so it is left alone.
        VertexBufferBlock block = (VertexBufferBlock) element;
        ((Buffer) block.vertexBuffer).position(0);
        block.writeCount = 0;
        block.readCount = 0;
    }
}
