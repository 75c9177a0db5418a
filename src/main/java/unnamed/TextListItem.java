/*
 * List row that holds a SelectionMenu of text, indented by leftPadding and centred vertically.
 * layout sets the row height to the menu content plus padding and gives the menu its bounds.
 * paintText positions the menu before painting it. Pointer events are forwarded only when a menu
 * is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 带多行文本的列表项
 */
public final class TextListItem extends Button {
    public SelectionMenu textBlock;

    public int leftPadding;

    private int textPadding;

    public int verticalPadding;

    public TextListItem() {
        leftPadding = 9;
        textPadding = 4;
        verticalPadding = 3;
    }

    /**
     * 设置文本菜单并布局
     */
    public final void layout(SelectionMenu s) {
        textBlock = s;
        int h = 0;
        if (textBlock != null) {
            h = textBlock.contentHeight;
        }
        // The height is content plus padding at top and bottom, for example 20 + 3 + 3 = 26. s is
        // used without a check below, so layout needs a non-null menu.
        height = h + verticalPadding + verticalPadding;
        int posX = leftPadding;
        s.setHeight(height);
        // The menu width removes both paddings: 200 - 9 - 4 = 187 with the defaults.
        s.setBounds(posX, posY + (height - s.contentHeight >> 1),
                width - posX - textPadding, height);
    }

    public final void paintText(Graphics g) {
        super.paintText(g);
        // viewY is recomputed on every paint so the menu follows later changes to posY.
        textBlock.viewY = posY + (height - textBlock.contentHeight >> 1);
        textBlock.paint(g);
    }

    public final void pointerPressed() {
        System.out
                .println(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerPressed>>>>>>>>>>>");
        if (textBlock != null) {
        	textBlock.pointerPressed();
        }
    }

    public final void pointerReleased() {
        System.out
                .println(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerReleased>>>>>>>>>>>");
        if (textBlock != null) {
            textBlock.pointerReleased();
        }
    }

}
