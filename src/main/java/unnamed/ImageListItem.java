/*
 * List row with an icon on the left and a SelectionMenu of text beside it, both centred vertically
 * in the row. layout stores the menu, computes the row height from the taller of icon and text,
 * and gives the menu its bounds. paintText draws the icon and sets the menu's viewY before
 * painting it. Pointer events are forwarded to the menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageListItem extends Button {

    /**
     * 包含的图标
     */
    public Image icon;

    /**
     * 包含的多行文本
     */
    public SelectionMenu textBlock;

    /**
     * 图标左侧的间距
     */
    public int iconPadding;

    public int textPadding;

    public int rightPadding;

    public int verticalPadding;

    /**
     * 构造
     */
    public ImageListItem() {
        iconPadding = 9;
        textPadding = 9;
        rightPadding = 4;
        verticalPadding = 3;
    }

    /**
     * 设置文本菜单并布局
     */
    public final void layout(SelectionMenu s) {
        this.textBlock = s;
        updateHeight();
        // icon must be set before layout is called. With a 32-pixel icon and the default padding,
        // the text starts at 9 + 32 + 9 = 50.
        int posX = iconPadding + icon.getWidth() + textPadding;
        s.setHeight(height);
        // (height - contentHeight) >> 1 centres the menu, because subtraction binds before the
        // shift. For example a 46-pixel row with 40 pixels of content puts it 3 pixels below posY.
        s.setBounds(posX, posY + (height - s.contentHeight >> 1), width - posX - rightPadding, height);
    }

    /**
     * 更新控件高度
     */
    public final void updateHeight() {
        int textHeight = 0;
        int iconHeight = 0;
        if (this.textBlock != null) {
            textHeight = textBlock.contentHeight;
        }
        if (icon != null) {
            iconHeight = icon.getHeight();
        }
        // For text 40 and icon 32 with padding 3, the height is 40 + 3 + 3 = 46. A missing icon or
        // menu counts as height 0.
        if (textHeight > iconHeight) {
            height = textHeight + verticalPadding + verticalPadding;
        } else {
            height = iconHeight + verticalPadding + verticalPadding;
        }
    }

    public final void paintText(Graphics g) {
        super.paintText(g);
        g.drawImage(icon, iconPadding, posY + (height - icon.getHeight() >> 1), 0);
        // viewY is recomputed on every paint, so the menu follows changes to posY after layout.
        textBlock.viewY = posY + (height - textBlock.contentHeight >> 1);
        textBlock.paint(g);
    }

    /**
     * Requires layout to have set textBlock; unlike pointerReleased there is no null check.
     */
    public final void pointerPressed() {
        textBlock.pointerPressed();
    }

    public final void pointerReleased() {
        if (textBlock != null) {
            textBlock.pointerReleased();
        }
    }
}
