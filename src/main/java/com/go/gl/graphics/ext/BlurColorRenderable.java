/*
 * Queued render step that binds the blur shader of the context's wrapper, then uploads the
 * context's alpha as blur strength and its color.
 */
package com.go.gl.graphics.ext;

import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

class BlurColorRenderable implements Renderable {
	final BlurWrapper wrapper;
	BlurColorRenderable(BlurWrapper wrapper){
		this.wrapper = wrapper;
	}

	@Override
	public void run(long time, RenderContext context) {
		BlurShader shader = ((BlurWrapper) context.shader).bindShader();
		if(shader == null){
			return;
		}
		shader.setStrength(context.alpha);
		shader.setColor(context.color);
	}
}
