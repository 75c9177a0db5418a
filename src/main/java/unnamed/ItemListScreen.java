/*
 * ListView whose rows may carry a SelectionMenu, with update deciding whether keys move between
 * rows or inside the selected row's menu. For a row with a menu, the menu's selection is switched
 * off and ListView.update moves the list. The newly selected row's menu is then switched on, and
 * its index is stepped and clamped on key actions 2 and 5. Rows without a menu step the row index
 * on key actions 6 and 1. Pointer events first clear the selected row's menu index.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

/**
 * 列表，条目内带有可选择的文本菜单
 */
public final class ItemListScreen extends ListView {
    public final void update() {
        Button selected;
        // The row type is taken before ListView.update runs. If the list then lands on a row of
        // the other menu type, that row's menu is not enabled in this call.
        if ((selected = getSelectedItem()) instanceof ImageListItem) {
            ImageListItem item;
            if ((item = (ImageListItem) getSelectedItem()) != null) {
                item.textBlock.selectionEnabled = false;
                // A negative index, such as the -1 set by clearItemMenuSelection, is reset before
                // the list moves.
                if (item.textBlock.selIdx < 0) {
                    item.textBlock.resetSelection();
                }
            }
            super.update();
            Button btn;
            if ((btn = getSelectedItem()) instanceof ImageListItem) {
                item = (ImageListItem) btn;
                if (item == null) {
                    return;
                }

                item.textBlock.selectionEnabled = true;
                if (GameCanvas.keyAction == 2) {
                    item.textBlock.selIdx--;
                    item.textBlock.clampSelection();
                } else if (GameCanvas.keyAction == 5) {
                    item.textBlock.selIdx++;
                    item.textBlock.clampSelection();
                }
            }
        } else if (selected instanceof TextListItem) {
            TextListItem item1;
            if ((item1 = (TextListItem) getSelectedItem()) != null) {
                item1.textBlock.selectionEnabled = false;
                if (item1.textBlock.selIdx < 0) {
                    item1.textBlock.resetSelection();
                }
            }
            super.update();
            Button btn;
            if ((btn = getSelectedItem()) instanceof TextListItem) {
                item1 = (TextListItem) btn;
                if (item1 == null) {
                    return;
                }

                item1.textBlock.selectionEnabled = true;
                if (GameCanvas.keyAction == 2) {
                    item1.textBlock.selIdx--;
                    item1.textBlock.clampSelection();
                } else if (GameCanvas.keyAction == 5) {
                    item1.textBlock.selIdx++;
                    item1.textBlock.clampSelection();
                }
            }
        } else {
            // 选中项不带文本菜单时，按键直接切换选中项
            if (GameCanvas.keyAction == 6) {
                // Key action 6 moves to the next row and 1 to the previous one by adjusting selIdx
                // directly.
                setSelectedIndex(selIdx + 1);
            } else if (GameCanvas.keyAction == 1) {
                setSelectedIndex(selIdx - 1);
            }
        }
    }

    public final void pointerPressed() {
        clearItemMenuSelection();
        super.pointerPressed();
    }

    public final void pointerReleased() {
        clearItemMenuSelection();
        super.pointerReleased();
    }

    /**
     * Clears the selected row's menu index to -1 before a pointer event, so no menu entry stays
     * highlighted. update resets it through resetSelection the next time that row handles keys.
     */
    private void clearItemMenuSelection() {
        Button button;
        if ((button = getSelectedItem()) == null) {
            return;
        }
        if (button instanceof TextListItem) {
            TextListItem item = (TextListItem) button;
            item.textBlock.setSelectedIndex(-1);
        } else if (button instanceof ImageListItem) {
            ImageListItem item = (ImageListItem) button;
            item.textBlock.setSelectedIndex(-1);
        }
    }

    public final void paintItem(Button item, Graphics g) {
        g.setFont(itemFont);
        
        if (focusStyle) {
            if (selectedItem == item) {
                item.paintWhiteText(g);
            } else {
                item.paintText(g);                      
            }
            // The item's position is found by an identity scan. isLast is true only for the final
            // row, so every other row gets a separator line under it.
            boolean isLast = false;
            int size = items.size();
            if (size != 0) {
                int index = -1;
                for (int i = 0; i < size; i++) {
                    if (item == items.elementAt(i)) {
                        index = i;
                        break;
                    }
                }
                isLast = index == size - 1;
            }
            if (!isLast) {
                int oldColor = g.getColor();
                g.setColor(0xC1D5E0);
                // Draw split line
                g.drawLine(0, item.posY + item.height, width, item.posY
                        + item.height);
                g.setColor(oldColor);
            }
        } else {
            // When focusStyle is off, the selected row is painted with draw and the others with
            // paintColored.
            if (selectedItem == item) {
                item.draw(g);
            } else {
                item.paintColored(g);
            }
        }
    }
}
