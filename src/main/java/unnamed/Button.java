/*
 * Draws a text label at posX,posY and reports pointer releases inside its posX,posY,width,height
 * rectangle to the listener. paint goes paintColored then paintText, while draw goes
 * paintWhiteText then paintText, so subclasses can override each layer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

public class Button extends Widget {
    /**
     * 0x1FF01 marks "no colour": paintColored calls setColor only for other values, so otherwise
     * the text keeps the Graphics' current colour.
     */
    public int color = 0x1FF01;
    public String text;
    public int posX;
    public int posY;
    public int width;
    public int height;
    public byte style = 0;

    public Button() {
        this.posX     = 5;
    }

    // 以白色绘制文本
    public void draw(Graphics g) {
        this.paintWhiteText(g);
    }

    // 分层：颜色绘制（可覆写）
    public void paintColored(Graphics g) {
        if (this.color != 0x1FF01) g.setColor(this.color);
        this.paintText(g);
    }

    // 分层：文本绘制（可覆写）
    public void paintText(Graphics g) {
        if (this.font != null) g.setFont(this.font);
        // Anchor 0 is treated as TOP|LEFT, so posX,posY is the text's top-left corner.
        if (this.text != null) g.drawString(this.text, this.posX, this.posY, 0);
    }

    // 分层：强制白色文字绘制通道
    public final void paintWhiteText(Graphics g) {
        g.setColor(0xFFFFFF);
        this.paintText(g);
    }

    // paint 默认走分层链
    public void paint(Graphics g) {
        this.paintColored(g);
    }

    public void fillBackground(Graphics g, int px) {
        g.setColor(px);
        g.fillRect(this.posX, this.posY, this.width, this.height);
    }

    public final boolean hitTest(int m, int n) {
        return Collision.pointInRect(m, n, this.posX, this.posY, this.width, this.height);
    }

    public void pointerReleased() {
        // Event code 1 is sent only when the release lands inside the rectangle and a listener is
        // set.
        if (hitTest(GameCanvas.pointerX, GameCanvas.pointerY)) {
            System.out.println("**********baseItem has pressed*********************");
            if (this.listener != null) this.listener.onEvent(this, 1);
        }
    }

    public void pointerPressed() {
    }

    public final boolean contains() {
        return Collision.pointInRect(GameCanvas.pointerX, GameCanvas.pointerY, this.posX, this.posY, this.width, this.height);
    }
}
