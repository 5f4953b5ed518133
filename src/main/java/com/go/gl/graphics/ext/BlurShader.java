/*
 * Blur program built on the texture shader: once linked, it caches three uniform locations that
 * its setters write to.
 */
package com.go.gl.graphics.ext;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.go.gl.graphics.TextureShader;

class BlurShader extends TextureShader {
	int uInvTargetSizeLocation;
	int uColorLocation;
	int uStrengthLocation;

	public BlurShader(Resources res, String vertex, String fragment) {
		super(res, vertex, fragment);
	}
	
	@Override
	protected boolean onProgramCreated() {
		// Locations are fetched only after the base program is created, so a failed base step
		// returns early.
		if(!super.onProgramCreated()){
			return false;
		}
		uInvTargetSizeLocation = getUniformLocation("uInvTargetSize");
		uColorLocation = getUniformLocation("uColor");
		uStrengthLocation = getUniformLocation("uStrength");
		return true;
	}
	
	void setInvTargetSize(float width, float height){
		GLES20.glUniform2f(uInvTargetSizeLocation, width, height);
	}
	
	/**
	 * Uploads one vec4 from index 0, so color needs at least four floats; each setter acts on the
	 * currently bound program.
	 */
	void setColor(float[] color){
		GLES20.glUniform4fv(uColorLocation, 1, color, 0);
	}
	
	void setStrength(float strength){
		GLES20.glUniform1f(uStrengthLocation, strength);
	}

	@Override
	public String toString() {
		return "BlurShader2";
	}
}
