/*
 * Queued step that binds the context wrapper's blur shader and uploads color[0] and color[1],
 * filled by drawWithSize, as the inverse target size.
 */
package com.go.gl.graphics.ext;

import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

class BlurSizeRenderable implements Renderable {
	final BlurWrapper wrapper;
	BlurSizeRenderable(BlurWrapper wrapper){
		this.wrapper = wrapper;
	}

	@Override
	public void run(long time, RenderContext context) {
		BlurShader shader = ((BlurWrapper) context.shader).bindShader();
		if(shader == null){
			return;
		}
		shader.setInvTargetSize(context.color[0], context.color[1]);
	}
}
