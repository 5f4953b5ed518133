/*
 * Checks that setSize maps a 300 by 100 area of a 512 by 256 texture to UVs with V flipped. It
 * also checks that bind succeeds only in state 3 and fails again after invalidation.
 */
package com.go.gl.graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GLFramebufferTextureTest {
    @Test
    public void sizeGivesFlippedUvAndBindWaitsForState3() {
        GLFramebufferTexture texture = new GLFramebufferTexture(new GLFramebuffer());
        texture.setSize(300, 100, 512, 256);
        // V is flipped: v1 is 100/256 and v2 is 0.
        assertArrayEquals(new float[] {0, 100f / 256, 300f / 512, 0},
                new float[] {texture.u1, texture.v1, texture.u2, texture.v2}, 0);
        assertFalse(texture.bind());
        texture.state = 3;
        assertTrue(texture.bind());
        texture.onTextureInvalidate();
        assertFalse(texture.bind());
    }
}
