/*
 * Declares an empty package-private class with no fields, methods or constructors.
 */
package com.na.studio.tools.finaltimer.timer.schedule;

class UploadScheduleStub {
}
