/*
 * Keeps the mask state that onDraw turns into a paint shader. While sinking, the wave bitmap is
 * wrapped in a BitmapShader and shifted by maskX and maskY, so the text shows the image's pixels
 * instead of its colour. setMaskX and setMaskY are public, take a float and redraw, so
 * ObjectAnimator's reflective setters can drive them. onSizeChanged reports the first non-zero
 * size to the callback once, so animation setup can wait until width and height are known.
 */
package com.lanvavex.otempo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text, while sinking, is drawn through the wave image R.drawable.wave (top half
 * transparent, bottom half solid), moved by maskX and maskY.
 */
public class LoaderTextView extends TextView {
    /**
     * Cleared just before it is called, so it runs at most once per setAnimationSetupCallback.
     */
    private AnimationSetupCallback animationSetupCallback;

    /** True once the view has a non-zero size. */
    private boolean isReady;

    private boolean sinking;

    /**
     * Pixel offsets added on top of the vertical centring in onDraw; both at 0 leave the image
     * centred with its left edge at x 0.
     */
    private float maskX;
    private float maskY;

    /** Loaded on the first setSinking(true); stays null if the image cannot be decoded. */
    private Bitmap wave;
    private BitmapShader shader;
    /**
     * Makes loadWave try decoding only once, even when it failed and wave stayed null.
     */
    private boolean waveLoaded;
    private final Matrix shaderMatrix = new Matrix();

    public LoaderTextView(Context context) {
        super(context);
    }

    public LoaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the callback told once, when the view first gets a non-zero size.
     */
    public void setAnimationSetupCallback(AnimationSetupCallback callback) {
        this.animationSetupCallback = callback;
    }

    /**
     * True once the view has a non-zero width and height, so its size can be read.
     */
    public boolean isReady() {
        return isReady;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boolean wasReady = isReady;
        // A later shrink to zero makes this false again; growing back counts as ready again, but
        // the callback is gone by then.
        isReady = w > 0 && h > 0;
        if (isReady && !wasReady && animationSetupCallback != null) {
            // Told once: the callback is dropped before it runs, so a later size change does
            // not start a second animation.
            AnimationSetupCallback callback = animationSetupCallback;
            animationSetupCallback = null;
            callback.onTextViewReady(this);
        }
    }

    public boolean isSinking() {
        return sinking;
    }

    /**
     * While sinking the text is drawn through the wave mask; otherwise it is drawn normally.
     */
    public void setSinking(boolean sinking) {
        this.sinking = sinking;
        if (sinking) {
            loadWave();
        } else {
            getPaint().setShader(null);
        }
        invalidate();
    }

    public float getMaskX() {
        return maskX;
    }

    /**
     * Moves the wave mask horizontally, in pixels.
     */
    public void setMaskX(float maskX) {
        this.maskX = maskX;
        invalidate();
    }

    public float getMaskY() {
        return maskY;
    }

    /**
     * Moves the wave mask vertically, in pixels, from the image centred on the view.
     */
    public void setMaskY(float maskY) {
        this.maskY = maskY;
        invalidate();
    }

    /**
     * Decodes the wave image and builds its shader once; repeated across, clamped up and down.
     */
    private void loadWave() {
        if (waveLoaded) {
            return;
        }
        waveLoaded = true;
        wave = BitmapFactory.decodeResource(getResources(), R.drawable.wave);
        if (wave != null) {
            // Without a shader, sinking text is drawn in its plain colour, as onDraw falls back to
            // no shader.
            shader = new BitmapShader(wave, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sinking && shader != null) {
            // The image is centred vertically on the view, then moved by the mask offsets.
            float centerOffset = (getHeight() - wave.getHeight()) / 2f;
            shaderMatrix.setTranslate(maskX, maskY + centerOffset);
            shader.setLocalMatrix(shaderMatrix);
            // Set on every draw because TextView draws its text with this paint.
            getPaint().setShader(shader);
        } else {
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
