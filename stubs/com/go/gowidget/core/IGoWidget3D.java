/*
 * Stand-in for the GO launcher's widget host: the calls the launcher makes on a 3D GO widget it
 * hosts. Written from GoTimer11Widget3D's overrides only.
 */
package com.go.gowidget.core;

import android.os.Bundle;

import com.go.gl.view.GLView;

public interface IGoWidget3D {

	int getVersion();

	GLView getContentView();

	void onStart(Bundle bundle);

	void onStop();

	void onRemove();

	void onDelete();

	void onEnter();

	void onLeave();

	boolean onActivate(boolean flag, Bundle bundle);

	boolean onDeactivate(boolean flag, Bundle bundle);

	boolean onApplyTheme(Bundle bundle);

	void setWidgetCallback(WidgetCallback callback);
}
