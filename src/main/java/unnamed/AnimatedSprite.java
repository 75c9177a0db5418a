/*
 * Plays a SpriteSheet animation at a position kept in 1/256-pixel fixed point. update moves
 * frameIndex forward by elapsed time and loops. draw and getRect choose the same case from
 * frameTick, currentAnim and frameIndex: an animation frame, a single module or a sequence. That
 * way the rect matches what is drawn, and delayLeft holds both draw and update back until it runs
 * out.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** 动画类 */
public final class AnimatedSprite {
    private int x, y;
    private int flags;
    public SpriteSheet frameSet;
    private int currentAnim;
    private int frameIndex;
    private int frameTick;
    /**
     * Reused by every getRect call, so a returned rect is overwritten by the next.
     */
    private int[] pixels;
    private int speed = 1;
    private int speedAccum = 0;
    private int delayLeft = 0;

    public static AnimatedSprite create(String resourcePath, int x, int y, byte param) {
        AnimatedSprite sprite = new AnimatedSprite();
        SpriteSheet definition = SpriteSheet.create(resourcePath);
        sprite.x = x << 8;
        sprite.y = y << 8;
        sprite.frameSet = definition;
        sprite.pixels = new int[4];
        return sprite;
    }

    public final void setPosition(int x, int y) {
        this.x = x << 8;
        this.y = y << 8;
    }

    /**
     * Asking for the current animation again keeps its frame and time, so this can be called every
     * frame.
     */
    public final void setAnimation(int anim) {
        if (anim != currentAnim) {
            currentAnim = anim;
            frameIndex = 0;
            frameTick = 0;
            speed = 1;
            speedAccum = 0;
        }
    }

    public final int getAnimation() {
        return currentAnim;
    }

    public final void draw(Graphics g) {
        if (frameSet == null || delayLeft > 0) {
            return;
        }

        int drawX = x;
        int drawY = y;
        // Arithmetic shift drops the fraction, e.g. 2600 becomes 10 and -1 becomes -1.
        drawX >>= 8;
        drawY >>= 8;

        if (frameTick >= 0) {
            frameSet.drawAnimationFrame(g, currentAnim, frameIndex, drawX, drawY, flags, 0, 0);
        } else if (currentAnim >= 0) {
            frameSet.drawModule(g, currentAnim, drawX, drawY, flags);
        } else if (frameIndex >= 0) {
            frameSet.drawSequence(g, frameIndex, drawX, drawY, flags, 0, 0);
        }
    }

    public final void update(int dt) {
        if (frameSet == null) {
            return;
        }

        delayLeft -= dt;
        if (delayLeft > 0) {
            return;
        }
        delayLeft = 0;

        if (frameTick < 0) {
            return;
        }

        int duration = frameSet.getPartSpan(currentAnim, frameIndex);
        // Example: a span of 3 gives 768 / 12 = 64 time units; a span of 0 gives 0 and the frame
        // never advances.
        duration = (duration << 8) / 12;
        if (duration == 0) {
            return;
        }

        frameTick += dt;
        if (speed > 1) {
            speedAccum += dt;
        }
        if (duration > frameTick) {
            return;
        }

        // The leftover is kept, yet one call moves one frame at most: duration 64, frameTick 60
        // and dt 80 give 140, then 76 and one step.
        frameTick -= duration;
        frameIndex++;
        if (frameIndex >= frameSet.getFrameLength(currentAnim)) {
            frameIndex = 0;
            frameTick = 0;
        }
    }

    public final int getFrame() {
        return frameIndex;
    }

    /** 获取碰撞框 */
    public final int[] getRect() {
        if (pixels == null) {
            pixels = new int[4];
        }

        if (frameSet != null) {
            if (frameTick >= 0) {
                frameSet.getSequenceRect(pixels, currentAnim, frameIndex, x, y, flags, 0, 0);
            } else if (currentAnim >= 0) {
                frameSet.getImageRect(pixels, currentAnim, x, y);
            } else if (frameIndex >= 0) {
                frameSet.getFrameRect(pixels, frameIndex, x, y, flags, 0, 0);
            }
        }

        // The sheet gets x and y unshifted, so the rect comes back in fixed point and is shifted
        // to pixels here.
        pixels[0] >>= 8;
        pixels[1] >>= 8;
        pixels[2] >>= 8;
        pixels[3] >>= 8;
        return pixels;
    }

    /**
     * Sets or clears the lowest bit of flags, which draw and getRect pass to the sheet.
     */
    public final void setFlag(byte mask, boolean enable) {
        if (enable) {
            flags |= 1;
        } else {
            flags &= ~1;
        }
    }
}
