/*
 * Checks that obtain gives the blur1 shaders for type 1 and blur6 for types 6 and 0, and hands
 * back the same wrapper on each later call with a matching type.
 */
package com.go.gl.graphics.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class BlurWrapperTest {
	@Test
	public void obtainGivesBlur1ForType1AndBlur6OtherwiseEachTimeTheSame() {
		BlurWrapper blur1 = BlurWrapper.obtain(null, 1);
		BlurWrapper blur6 = BlurWrapper.obtain(null, 6);
		assertEquals("blur1.vert", blur1.shader.vertexShader);
		assertEquals("blur6.frag", blur6.shader.fragmentShader);
		assertSame(blur1, BlurWrapper.obtain(null, 1));
		assertSame(blur6, BlurWrapper.obtain(null, 0));
	}
}
