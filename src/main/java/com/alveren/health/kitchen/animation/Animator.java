/*
 * Contract for a frame-stepped animation that advances, draws onto a Canvas, stops and reports
 * whether it has finished.
 */
package com.alveren.health.kitchen.animation;

import android.graphics.Canvas;

/**
 * Defines an animation loop.
 */
public interface Animator {
    public void stop();
    public void advanceOneFrame();
    public void draw(Canvas canvas);
    public int getAnimationSpeed();

    /**
     * 动画是否结束
     */
    boolean isFinished();
}
