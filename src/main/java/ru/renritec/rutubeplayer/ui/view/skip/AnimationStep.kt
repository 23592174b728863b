/*
 * Pairs two animation points with a side and the wall-clock window between them.
 */
package ru.renritec.rutubeplayer.ui.view.skip

import android.animation.TimeInterpolator

class AnimationStep(val start: AnimationPoint, val end: AnimationPoint, val interpolator: TimeInterpolator, val isRight: Boolean, val timestampStart: Long, val timestampFinish: Long)
