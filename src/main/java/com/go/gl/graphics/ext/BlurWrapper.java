/*
 * Pairs each blur shader program with a shader wrapper and hands out two process-wide instances.
 * Callers obtain a wrapper, then queue uniform updates on a canvas through drawWithColor or
 * drawWithSize. Each of these packs its values into a pooled render context that the matching
 * renderable later reads when it binds the shader. onRender binds the same program and sets the
 * matrix for drawing.
 */
package com.go.gl.graphics.ext;

import android.content.res.Resources;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLShaderProgram;
import com.go.gl.graphics.GLShaderWrapper;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.TextureManager;

class BlurWrapper extends GLShaderWrapper {
	/**
	 * Guards lazy creation of both wrappers; it is set first, so obtain builds them only once.
	 */
	private static boolean initialized;
	private static BlurWrapper blur1Wrapper;
	private static BlurShader blur1Shader;
	private static BlurWrapper blur6Wrapper;
	private static BlurShader blur6Shader;
	
	BlurShader shader;
	BlurColorRenderable colorRenderable = new BlurColorRenderable(this);
	BlurSizeRenderable sizeRenderable = new BlurSizeRenderable(this);
	
	private BlurWrapper(BlurShader shader){
		this.shader = shader;
		// Registering lets texture invalidation reach this wrapper, which forwards it to its
		// shader.
		TextureManager.getInstance().registerTextureListener(this);
	}

	@Override
	protected boolean onProgramCreated() {
		return true;
	}
	
	@Override
	public void onTextureInvalidate() {
		super.onTextureInvalidate();
		shader.onTextureInvalidate();
	}

	@Override
	protected void onProgramBind() {
		
	}

	@Override
	public void onDraw(RenderContext context) {
		
	}

	@Override
	public GLShaderProgram onRender(RenderContext context) {
		BlurShader shader = bindShader();
		if(shader == null){
			return null;
		}
		shader.setMatrix(context.matrix, 0);
		return shader;
	}
	
	/**
	 * Returns null when there is no shader or binding fails, so callers skip their uniform
	 * uploads.
	 */
	BlurShader bindShader(){
		if(shader == null){
			return null;
		}
		if(shader.bind()){
			return shader;
		}
		return null;
	}
	
	void drawWithColor(GLCanvas canvas, float strength, float[] color){
		RenderContext context = RenderContext.acquire();
		context.shader = this;
		context.alpha = strength;
		context.color[0] = color[0];
		context.color[1] = color[1];
		context.color[2] = color[2];
		context.color[3] = color[3];
		canvas.addRenderable(colorRenderable, context);
	}

	void drawWithSize(GLCanvas canvas, float width, float height) {
		RenderContext context = RenderContext.acquire();
		context.shader = this;
		// Width and height are carried in color[0] and color[1], where BlurSizeRenderable reads
		// them.
		context.color[0] = width;
		context.color[1] = height;
		canvas.addRenderable(sizeRenderable, context);
	}
	
	static BlurWrapper obtain(Resources res, int type){
		if(!initialized){
			initialized = true;
			blur1Shader = new BlurShader(res, "blur1.vert", "blur1.frag");
			blur1Wrapper = new BlurWrapper(blur1Shader);
			blur6Shader = new BlurShader(res, "blur6.vert", "blur6.frag");
			blur6Wrapper = new BlurWrapper(blur6Shader);
		}
		// type 1 uses the blur1 shaders, any other type the blur6 ones
		if(type == 1){
			return blur1Wrapper;
		}else{
			return blur6Wrapper;
		}
	}
}
