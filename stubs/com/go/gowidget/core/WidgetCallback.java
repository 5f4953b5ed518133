/*
 * Stand-in for the GO launcher's widget host: the callback the launcher hands a GO widget. The
 * app only receives it and calls none of its members.
 */
package com.go.gowidget.core;

public interface WidgetCallback {
}
