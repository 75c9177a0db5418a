/*
 * Widget whose rectangle comes from a layout style applied to the GameCanvas screen size, with an
 * inner area inset for border and font padding. paint lets a subclass draw itself through draw,
 * then clips to the panel and paints the children; contains tests the shared pointer against the
 * inner area.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

public class Panel
    extends Widget {
    public Vector children = new Vector();
    public int width;
    public int height;
    public int left;
    public int top;
    public int innerLeft;
    public int innerTop;
    public int innerWidth;
    public int innerHeight;

    private String title;
    
    

    public Panel() {
        this.setLayout((byte) 0);
    }
    /**
     * Only styles 0, 1, 4, 5 and 6 set the rectangle; any other value keeps the previous bounds
     * but still recomputes the inner area.
     */
    public final void setLayout(byte style) {
        // 获取屏幕尺寸
        short screenWidth = GameCanvas.screenWidth;
        short screenHeight = GameCanvas.screenHeight;
        // 1. 处理基本布局：全屏、居中、底部菜单窗口。
        // type=0: 全屏
        if (style == 0) {  		// theme 0: 填充整个屏幕
            this.top = 0;
            this.left = 0;
            this.width = screenWidth;
            this.height = screenHeight;
        } else if (style == 1) {	// theme 1: 居中
            // On screens wider than 220 px, width is 2/3 of the screen (240 gives 160), otherwise
            // 4/5. Height is a third of the screen above 300 px, otherwise half.
            this.width = (screenWidth > 220) ? (screenWidth << 1) / 3 : (screenWidth << 2) / 5;
            this.height = (screenHeight > 300) ? (screenHeight / 3) : (screenHeight / 2);
            // Subtraction binds before the shift, so this is (screenWidth - width) / 2: 240 wide
            // with width 160 gives 40.
            this.left = screenWidth - this.width >> 1;
            this.top = screenHeight - this.height >> 1;
        } else if (style == 4) {	// theme 4: 窗口缩小, 水平居中, 偏上
            this.width = (screenWidth << 3) / 9;
            this.height = screenHeight * 3 / 5;
            this.left = screenWidth - this.width >> 1;
            // A third of the spare height goes above: screen 320 with height 192 leaves 128, so
            // top is 42.
            this.top = (screenHeight - this.height) / 3;
        } else if (style == 5) {	// theme 5: 全宽, 上下各留 25 像素
            this.width = screenWidth;
            this.height = screenHeight - 50;
            this.left = 0;
            this.top = 25;
        } else if (style == 6) {	// theme 6: 全宽, 固定 150 像素高
            this.width = screenWidth;
            this.height = 150;
            this.left = screenWidth - this.width >> 1;
            this.top = (screenHeight - this.height) / 3;
        }
        this.title = null;
        // 2. 初始化边框与标题相关尺寸
        this.innerLeft = this.left + 1;
        this.innerWidth = this.width - 2;
        this.innerTop = this.top + 1 + Fonts.padding;
        this.innerHeight = (this.height - 1) - 1 - Fonts.padding - Fonts.padding;
    }
    public void draw(Graphics g) {}

    // 渲染当前面板及其子控件
    public void paint(Graphics g) {
    	draw(g);
        // The clip is set after draw, so only the children are clipped to the panel, and it stays
        // set when paint returns.
        g.setClip(this.left, this.top, this.width, this.height);
        // Children paint in vector order, so later ones draw over earlier ones.
        for (int i = 0; i < this.children.size(); ++i) {
            Widget w = (Widget) this.children.elementAt(i);
            w.paint(g);
        }
    }



    /**
     * Tests the inner area, so the border and padding don't count as inside.
     */
    public final boolean contains() {
        return Collision.pointInRect(GameCanvas.pointerX, GameCanvas.pointerY, this.innerLeft, this.innerTop, this.innerWidth, this.innerHeight);
    }
	
}
