/*
 * Base panel that paints a coloured header and footer, two soft-key labels and a white content
 * area, and routes input to its child widgets. draw fills the background by style, then paints the
 * labels along the bottom 25-pixel strip. addItem makes this panel the listener of each child it
 * adds. The pointer methods find the first child whose contains() is true and forward the event
 * only to it. update and a pointer release on the right label call GameManager.goBack, but only
 * while softKeyLabels[1] still holds the back text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

public class FeaturedScreen extends Panel implements Listener {
	/**
	 * Index 0 is the left soft-key label and index 1 the right one. update and pointerReleased go back
	 * only while index 1 equals "返回游戏".
	 */
	public String[] softKeyLabels = new String[] {
        "",
        "返回游戏"
    };

    /**
     * Read by paintByStyle: 3 omits the header, and any other value, 2 included, paints it.
     */
    public byte style;

    /** 左右软键文字在 softKeyLabels 中的下标 */
    public int leftIndex, rightIndex;

    private String headerTitle = "精品推荐";

    /**
     * The inner area leaves 4 pixels at each side and starts at y 28. The height takes off 25 + 25
     * + 3 + 3, so a 320-pixel panel gets 264.
     */
    public FeaturedScreen() {
    	System.out.println("..........father init");
        innerLeft = 4;
        innerTop = 28;
        innerWidth = width - 4 - 4;
        innerHeight = height - 25 - 25 - 3 - 3;
        this.leftIndex = 0;
        this.rightIndex = 1;
    }

    public void draw(Graphics g) {
        paintByStyle(g);
        this.paintLeftLabel(g);
        this.paintRightLabel(g);
        this.paintLeftLabel(g);
        this.paintRightLabel(g);
    }

    private void paintLeftLabel(Graphics g) { // 左侧文字
        int y = height - 25;
        g.setColor(0xffffff);
        // Subtraction binds tighter than the shift, so the text is centred in the 25-pixel strip:
        // a 15-pixel font gives y + (10 >> 1) = y + 5.
        g.drawString(softKeyLabels[leftIndex], 9, y + (25 - g.getFont().getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
    }

    protected final void paintRightLabel(Graphics g) { // 右侧文字
        int y = height - 25;
        g.setColor(0xffffff);
        g.drawString(softKeyLabels[rightIndex], width - 9, y + (25 - g.getFont().getHeight() >> 1), Graphics.RIGHT | Graphics.TOP);
    }

    protected final void paintByStyle(Graphics g) {
        switch (style) {
            case 2:
                paintHeader(g);
                break;
            case 3: {
                // 不画标题栏，只画背景、底栏和内容区
                g.setClip(left, top, width, height);
                g.setColor(0xffffff);
                g.fillRect(left, top, width, height);

                int currentY = top + height - 11;
                g.setColor(0x3296D4);
                g.fillRect(left, currentY, width, 11);

                currentY -= 12;
                g.setColor(0x59A9DE);
                g.fillRect(left, currentY, width, 12);

                g.setColor(0xC1D5E0);
                // The grey band starts at y 23, under the header bands. It is 46 pixels shorter
                // than the panel: 23 for the header and 23 for the footer.
                g.fillRect(left, 23, width, height - 46);

                g.setColor(0xffffff);
                // Style 3 fills white from the very top, because there is no header here. The
                // white area stops 28 pixels above the bottom.
                g.fillRect(innerLeft, top, innerWidth, height - 25 - 3);
                break;
            }
            default:
                paintHeader(g);
                break;
        }
    }

    private void paintHeader(Graphics g) {
        g.setClip(left, top, width, height);

        g.setColor(0xffffff);
        g.fillRect(left, top, width, height);

        int currentY = top;

        g.setColor(0x59A9DE);
        g.fillRect(left, currentY, width, 12);
        currentY += 12;

        g.setColor(0x3296D4);
        g.fillRect(left, currentY, width, 11);

        g.setFont(Fonts.normal);
        g.setColor(0xffffff);
        
        // A null title is replaced by an empty string before drawString uses it.
        if(headerTitle == null) {
        	headerTitle = "";
        }
        
        // The y value is (25 - fontHeight) >> 1 and does not add top, so the title is placed
        // relative to y 0 and not to the panel's top.
        g.drawString(headerTitle, width / 2, 25 - g.getFont().getHeight() >> 1, Graphics.HCENTER | Graphics.TOP);

        currentY = top + height - 11;

        g.setColor(0x3296D4);
        g.fillRect(left, currentY, width, 11);

        currentY -= 12;
        g.setColor(0x59A9DE);
        g.fillRect(left, currentY, width, 12);

        g.setColor(0xC1D5E0);
        g.fillRect(left, 23, width, height - 46);

        g.setColor(0xffffff); // 背景色
        g.fillRect(innerLeft, this.innerTop, innerWidth, innerHeight);
    }

    public void onEvent(Object control, int eventCode) {
    }

    public void update() {
        super.update();
        // Key action 98 goes back only while the right label is the back text. If a subclass
        // changes that label, the key does nothing here.
        if (GameCanvas.lastAction == 98) {
            if ("返回游戏".equals(softKeyLabels[1])) {
                GameManager.goBack();
            }
        }
    }

    public final void addItem(Widget item) {
        // Setting the listener sends the child's events to this panel's onEvent.
        item.listener = this;
        this.children.addElement(item);
    }

    /**
     * The first pass clears the marks on every child. The second marks only the first child
     * containing the point and forwards pointerPressed to it alone.
     */
    public final void pointerPressed() {
    	
        // The size is read once, so both passes walk the same number of children.
        int size = children.size();
        Widget current;
        /**
         * 先清除所有子控件的选中状态
         */
        for (int i = 0; i < size; i++) {
            current = (Widget) children.elementAt(i);

            if (current instanceof CheckItem) {
                ((CheckItem) current).checked = false;
            } else if (current instanceof ListView) {
                ((ListView) current).selectionEnabled = false;

                Button btn;
                // The list's selected row has its menu selection turned off too, for both kinds of
                // row that carry a textBlock.
                if ((btn = ((ListView) current).getSelectedItem()) != null) {
                    if (btn instanceof TextListItem) {
                        final TextListItem item = (TextListItem) btn;
                        item.textBlock.selectionEnabled = false;
                    } else if (btn instanceof ImageListItem) {
                        final ImageListItem item = (ImageListItem) btn;
                        item.textBlock.selectionEnabled = false;
                    }
                }
            } else if (current instanceof ImageListItem) {
                final ImageListItem btn = (ImageListItem) current;
                btn.textBlock.selectionEnabled = false;
            }
        }
        for (int i = 0; i < size; i++) {
            current = (Widget) children.elementAt(i);
            if (current.contains()) {
                if (current instanceof CheckItem) {
                    ((CheckItem) current).checked = true;
                }

                if (current instanceof ListView) {
                    ((ListView) current).selectionEnabled = true;
                }

                // An ImageListItem child must already have its textBlock set by layout at this
                // point, because it is used without a null check.
                if (current instanceof ImageListItem) {
                    final ImageListItem btn = (ImageListItem) current;
                    btn.textBlock.selectionEnabled = true;
                }
                current.pointerPressed();
                break;
            }
        }
    }

    public void pointerReleased() {
        // A release inside the bottom 25 pixels is tested only against the right label. The hit
        // box starts 9 pixels plus the label width from the right edge, is 10 pixels wider than
        // the text and 30 tall. Children get no event in this case.
        if (GameCanvas.lastPointerY > GameCanvas.screenHeight - 25) {
            if (Collision.pointInRect(GameCanvas.lastPointerX, GameCanvas.lastPointerY, GameCanvas.screenWidth
                    - Fonts.normal.stringWidth("返回游戏") - 9, GameCanvas.screenHeight - 25, Fonts.normal.stringWidth("返回游戏") + 10,
                    30)) {
                if ("返回游戏".equals(softKeyLabels[1])) {
                    GameManager.goBack();
                }
            }
        } else {
            int size = children.size();
            for (int i = 0; i < size; i++) {
                Widget child;

                // Each CheckItem is unmarked just before it is tested. Because the loop stops at
                // the first hit, children after that hit keep their marks.
                if ((child = (Widget) children.elementAt(i)) instanceof CheckItem) {
                    ((CheckItem) child).checked = false;
                }

                if (child.contains()) {
                    if (child instanceof CheckItem) {
                        ((CheckItem) child).checked = true;
                    }

                    if (child instanceof ListView) {
                        ((ListView) child).selectionEnabled = true;

                    }
                    System.out.println("-------------------------is in "
                            + child);
                    child.pointerReleased();
                    break;
                }
            }
        }
    }
}
