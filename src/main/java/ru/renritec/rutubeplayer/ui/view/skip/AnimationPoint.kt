/*
 * Holds one frame of the skip animation's colours, triangle scale and triangle alpha, and blends
 * two such frames for a progress value between 0 and 1.
 */
package ru.renritec.rutubeplayer.ui.view.skip

import android.animation.ArgbEvaluator

data class AnimationPoint(val circleColor: Int, val triangleScale: Float, val triangleColor: Int, val triangleAlpha: Float, val textColor: Int) {
    /**
     * Progress 0 returns this point's values and 1 returns another's; colours blend per ARGB
     * channel, and a scale going from 1 to 0.9 at progress 0.5 gives 0.95.
     */
    fun interpolateTo(progress: Float, another: AnimationPoint): AnimationPoint {
        val evaluator = ArgbEvaluator()
        val newCircle = evaluator.evaluate(progress, circleColor, another.circleColor) as Int
        val newTScale = (another.triangleScale - triangleScale) * progress + triangleScale
        val newTColor = evaluator.evaluate(progress, triangleColor, another.triangleColor) as Int
        val newTAlpha = (another.triangleAlpha - triangleAlpha) * progress + triangleAlpha
        val newText = evaluator.evaluate(progress, textColor, another.textColor) as Int
        return AnimationPoint(newCircle, newTScale, newTColor, newTAlpha, newText)
    }

}
