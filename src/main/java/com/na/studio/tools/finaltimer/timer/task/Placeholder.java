/*
 * Empty package-private class with no fields or methods.
 */
package com.na.studio.tools.finaltimer.timer.task;

class Placeholder
{
}
