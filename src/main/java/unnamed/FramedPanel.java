/*
 * Framed variant of FeaturedScreen that uses layout 1 and puts the inner area directly under a
 * 25-pixel header. draw paints only the white body, a black border and the header bands. update
 * and pointerReleased close the screen by clearing GameManager.screens[1].
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

/**
 * A container showing a frame and a title bar on top of it.
 */
public final class FramedPanel extends FeaturedScreen {
    public FramedPanel() {
        setLayout((byte) 1);

        // These run after the FeaturedScreen constructor and replace its margins. The 25-pixel
        // offset matches the 12 + 11 + 2 pixel bands that draw paints.
        innerLeft = left;
        innerTop = top + 25;
        innerWidth = width;
        innerHeight = height - 25;
    }

    public final void draw(Graphics g) {
        g.setFont(Fonts.normal);

        g.setClip(left, top, width, height);

        g.setColor(0xffffff);
        g.fillRect(left, top, width, height);

        g.setColor(0x000000);
        g.drawRect(left, top, width - 1, height - 1);

        int currentY = top;

        g.setColor(0x59A9DE);
        g.fillRect(left, currentY, width, 12);
        currentY += 12;

        g.setColor(0x3296D4);
        g.fillRect(left, currentY, width, 11);

        currentY += 11;
        
        g.setColor(0x3F770A);
        g.fillRect(left, currentY, width, 2);
    }

    public final void update() {
        // Key actions 8, 99 and 98 all close the panel. super.update is not called, so the
        // parent's back handling does not run here.
        if (GameCanvas.keyAction == 8 || GameCanvas.keyAction == 99 || GameCanvas.keyAction == 98) {
            GameManager.screens[1] = null;
        }
    }

    public final void pointerReleased() {
        // Any pointer release anywhere closes the panel; no child receives it.
        GameManager.screens[1] = null;
    }

    /**
     * 绘制
     */
    public final void paint(Graphics g) {
        super.paint(g);
    }
}
