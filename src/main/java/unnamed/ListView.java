/*
 * Keeps a vertical list of Button rows and draws the rows that fall in a clipped, scrollable
 * window, with a 5-pixel scrollbar when the content is taller than the view. Rows are stacked by
 * addItem, which gives each row a posY equal to the running contentHeight; other add methods can
 * put a row on the last line instead. Key moves in update go through moveSelection to
 * scrollToSelected, which first calls clampSelection and then shifts scrollY so the selected row
 * is in view. Pointer presses and releases clear the selection, hit-test rows in content
 * coordinates and fire a select event. paint turns drags into scrolling, starting from a scrollY
 * it saved when the press began. Set the paddings before setBounds, because the inner sizes are
 * only recomputed there.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

public class ListView extends Widget {
    public boolean focusStyle = true; 

    public boolean selectionEnabled = true; 

    public boolean deselectable = false; 

    public boolean wrapAround = true; 

    public boolean selectFirst = true; 

    /**
     * This copies the value focusStyle has when the object is built; changing focusStyle later
     * does not update it.
     */
    public boolean keyNavEnabled = focusStyle; 

    public boolean clipEnabled = true; 

    public Font itemFont; 
    /**
     * This is static and shared by every list, and it is read once when the class is initialised.
     */
    private static Font defaultFont = Fonts.mainFont; 

    /**
     * A value of -1 means no row is selected. The index is cast to short when it is assigned.
     */
    public short selIdx = -1; 

    public int viewX; 

    public int viewY; 

    public int width; 

    public int height; 

    /**
     * This is the sum of the heights of the rows added through addItem. Rows placed on an existing
     * line do not add to it.
     */
    public int contentHeight; 

    /**
     * Content pixels hidden above the window; paintItems subtracts it in its translate.
     */
    public int scrollY; 

    /**
     * This equals width less the 5-pixel scrollbar strip and leftPad, and it is set only in
     * setWidth.
     */
    public int innerWidth; 

    public int innerHeight; 

    public byte leftPad = 0; 

    public byte topPad = 0; 

    public byte bottomPad = 0; 

    /**
     * The constructor makes this and listItems the same Vector. Selection and hit testing index
     * listItems, while painting and getSelectedItem read items.
     */
    public Vector items; 
    public Vector listItems; 
    private int selectColor = 5876190; 
    private boolean itemsFocused = true; 

    /**
     * paintList recomputes this on every paint.
     */
    public boolean scrollable; 

    /**
     * This is the row highlighted by the last paintItems, or null. paintItem compares it by
     * reference to choose the selected style.
     */
    public Button selectedItem = null; 

    /**
     * This is the scroll base for a drag. paint sets it while the pointer is held and before
     * dragging starts.
     */
    private int savedScrollY; 

    public ListView() {
        resetKeys();
        this.itemFont = defaultFont;
        this.listItems = this.items = new Vector();
    }

    /**
     * The row is sized to the current itemFont. Callers place it and add it to the list.
     */
    private Button createItem(String str) {
        Button item = new Button();
        item.text = str;
        item.width = this.itemFont.stringWidth(str);
        item.height = this.itemFont.getHeight();
        return item;
    }

    /**
     * Brings selIdx back into range after a move. An empty list has nothing selected. Going below 0
     * either drops the selection (deselectable, which also turns selectionEnabled off) or jumps to
     * the last row (selectFirst) or to 0. Going past the end wraps to 0 or stays on the last row.
     */
    public final void clampSelection() {
        if (this.listItems.size() == 0) {
            this.selIdx = -1;
            return;
        }

        if (this.selIdx < 0) {
            if (this.deselectable) {
                this.selectionEnabled = false;
                this.selIdx = -1;
                return;
            }
            if (this.selectFirst) {
                this.selIdx = (short) (this.listItems.size() - 1);
                return;
            }
            this.selIdx = 0;
            return;
        }

        // For example, with 5 rows a move down to selIdx 5 gives 0 when wrapAround is set, and 4
        // otherwise.
        if (this.selIdx <= this.listItems.size() - 1) return;

        if (this.wrapAround) {
            this.selIdx = 0;
            return;
        }
        this.selIdx = (short) (this.listItems.size() - 1);
    }

    public final void setBounds(int x, int y, int width, int height) {
        setWidth(width);
        setHeight(height);
        this.viewX = x;
        this.viewY = y;
    }

    public final void setWidth(int width) {
        this.width = width;
        // For example, width 100 with leftPad 3 gives innerWidth 92.
        this.innerWidth = width - 5 - this.leftPad;
    }

    public final void setHeight(int height) {
        this.height = height;
        // The inner height excludes both paddings. scrollToSelected and hit testing both measure
        // against it.
        this.innerHeight = height - this.topPad - this.bottomPad;
    }

    /**
     * The arguments give the on-screen window. Rows are drawn with their own posX and posY after a
     * translate of (x, y - scrollY), and only rows whose span rangeOverlaps reports as meeting the
     * window are painted.
     */
    private void paintItems(Graphics g, int x, int y, int w, int h, boolean showSelection) {
        if (this.items.size() == 0) return;

        // The clip is saved before it is narrowed, so restoreClip at the end can bring back the
        // caller's clip.
        if (clipEnabled) {
            Collision.saveClip(g);
            g.setClip(x, y, w, h);
        }
        g.translate(x, y - scrollY);

        // selectedItem is refreshed on each paint. When nothing qualifies it becomes null, so
        // paintItem draws no row in the selected style.
        if (selectionEnabled && selIdx != -1 && showSelection && listItems.size() > 0) {
            // selIdx must be a valid index into listItems here. clampSelection keeps it valid
            // after moves.
            selectedItem = (Button) listItems.elementAt(selIdx);
            if (Collision.rangeOverlaps(scrollY, h, selectedItem.posY, selectedItem.height)) {
                // highlight bar behind the selected row
                if (focusStyle) {
                    g.setColor(15461355);
                    // When the list scrolls, the bar stops short of innerWidth and so leaves the
                    // scrollbar strip uncovered. Otherwise it spans the full width.
                    if (this.scrollable) {
                        g.fillRect(0, selectedItem.posY, this.innerWidth - 1, selectedItem.height);
                    } else {
                        g.fillRect(0, selectedItem.posY, this.width, selectedItem.height);
                    }
                } else {
                    selectedItem.fillBackground(g, selectColor);
                }
            }
        } else {
            selectedItem = null;
        }

        for (int i = 0; i < this.items.size(); i++) {
            Button btn = (Button) this.items.elementAt(i);
            if (Collision.rangeOverlaps(scrollY, h, btn.posY, btn.height))
                paintItem(btn, g);
        }

        // This exactly undoes the earlier translate. Without it, later drawing on the same
        // Graphics would be shifted.
        g.translate(-x, -y + scrollY);
        if (clipEnabled) Collision.restoreClip(g);
    }

    private void paintList(Graphics g) {
        int viewHeight = this.contentHeight;
        // scrollable decides both the window height and width used here and the highlight width
        // used in paintItems.
        this.scrollable = this.contentHeight > this.innerHeight;

        int scrollBarX = this.viewX + this.width - 5;

        if (this.scrollable) viewHeight = this.innerHeight;

        if (this.scrollable) {
            // A scrollable list draws in an innerHeight window. A short list uses its
            // contentHeight, so the window never shows empty space below the last row.
            paintItems(g, this.viewX, this.viewY + this.topPad, this.innerWidth, viewHeight, this.itemsFocused);
        } else {
            paintItems(g, this.viewX, this.viewY + this.topPad, this.width, viewHeight, this.itemsFocused);
        }

        if (this.scrollable) {
            // scrollBar sets its own clip, so the clip is saved and restored around it when
            // clipping is on.
            if (clipEnabled) Collision.saveClip(g);
            scrollBar(g, scrollBarX, this.viewY + this.topPad, 5, this.innerHeight, this.scrollY, this.contentHeight);
            if (clipEnabled) Collision.restoreClip(g);
        }
    }

    // draws the track and a thumb sized by the visible part of the content
    private void scrollBar(Graphics g, int x, int y, int w, int h, int scroll, int total) {
        // The bar is drawn only when total is nonzero and at least h. This also keeps the
        // divisions below off zero.
        if (total != 0 && total >= h) {
            // scroll is capped so the thumb cannot run past the end of the track.
            if (scroll + h > total) {
                scroll = total - h;
            }
            g.setClip(x, y, w, h);
            g.setColor(13816530);
            g.fillRect(x, y, w, h);
            // For example, h = 100, total = 400 and scroll = 150 give thumbHeight 25 and thumbY
            // 37, because 150 * 100 / 400 = 37.5 truncates to 37.
            int thumbHeight = h * h / total;
            int thumbY = scroll * h / total;
            g.setColor(7105644);
            g.fillRect(x, y + thumbY, w, thumbHeight);
        }
    }

    /**
     * The font is set again for each row. In focus style the selected row is drawn with white text
     * over the highlight bar; otherwise the selected row uses draw and the others use
     * paintColored.
     */
    public void paintItem(Button btn, Graphics g) {
        g.setFont(this.itemFont);
        if (this.focusStyle) {
            if (this.selectedItem == btn) {
                btn.paintWhiteText(g);
            } else {
                btn.paintText(g);
            }
        } else if (this.selectedItem == btn) {
            btn.draw(g);
        } else {
            btn.paintColored(g);
        }
    }

    /**
     * Each new row goes below all earlier rows. For example, rows 20 and 15 pixels high get posY 0
     * and 20, and contentHeight becomes 35. posX is left as the Button has it.
     */
    public final void addItem(Button btn) {
        btn.posY = this.contentHeight;
        this.items.addElement(btn);
        this.contentHeight += btn.height;
    }

    /**
     * This appends a row without touching its posY or contentHeight. It is used for rows that
     * share the last line.
     */
    private void addItemRaw(Button btn) {
        this.items.addElement(btn);
    }

    public final Button addTextItem(String str) {
        Button btn = createItem(str);
        addItem(btn);
        return btn;
    }

    public final Button addItemWithStyle(String str, int style) {
        // The style value is stored as the row's color.
        Button btn = addTextItem(str);
        btn.color = style;
        return btn;
    }

    public final Button addItemWithFont(String str, Font fnt) {
        Button btn = addTextItem(str);
        btn.color = 0;
        btn.font = fnt;
        return btn;
    }

    /**
     * The row goes on the last line when it fits beside the last row. For example, with innerWidth
     * 92 and the last row at posX 0 and 50 wide, a 30-wide row gives 80, which is at most 92, so
     * placeSameRow right-aligns it at posX 62. Otherwise it starts a new line.
     */
    public final Button addInlineItem(String str) {
        Button btn = createItem(str);
        btn.color = 16729344;
        if (this.items.size() > 0) {
            Button last = (Button) this.items.lastElement();
            if (last.posX + last.width + btn.width <= this.innerWidth)
                return placeSameRow(btn);
        }
        addItem(btn);
        return btn;
    }

    /**
     * Unlike addInlineItem, this does no width check before joining the last line.
     */
    public final Button addSubItem(String str) {
        Button btn = createItem(str);
        btn.color = 5876190;
        return placeSameRow(btn);
    }

    /**
     * The row is right-aligned at innerWidth minus its width and takes the last row's posY. On an
     * empty list it becomes the first stacked row.
     */
    private Button placeSameRow(Button btn) {
        if (this.items.size() > 0) {
            Button last = (Button) items.lastElement();
            btn.posX = this.innerWidth - btn.width;
            btn.posY = last.posY;
            addItemRaw(btn);
        } else {
            addItem(btn);
        }
        return btn;
    }

    /**
     * The row is placed directly after the last row on the same line, so repeated calls build a
     * line from left to right.
     */
    public final Button addAlignedItem(String str) {
        Button btn = createItem(str);
        btn.color = 5876190;
        if (this.items.size() > 0) {
            Button last = (Button) items.lastElement();
            btn.posX = last.posX + last.width;
            btn.posY = last.posY;
            addItemRaw(btn);
        } else {
            addItem(btn);
        }
        return btn;
    }

    /**
     * The selection is cleared before the hit test, so updateSelectionFromPointer has no previous
     * item to forward the press to.
     */
    public void pointerPressed() {
        this.selectedItem = null;
        this.selIdx = -1;
        updateSelectionFromPointer();

        System.out.println("::::::::::CM_list selIdx:" + this.selIdx);
        if (this.selIdx == -1) {
            return;
        }
        Button btn = getSelectedItem();
        if ((btn instanceof TextListItem) || (btn instanceof ImageListItem)) {
            // pointer position relative to the list content
            GameCanvas.pointerX -= this.viewX;
            GameCanvas.pointerY -= this.viewY + this.topPad;
            GameCanvas.storedPointerY = GameCanvas.pointerY + this.scrollY;
            System.out.println(".............item pointerPressed");
            btn.pointerPressed();
        } else {
            System.out.println("baseItem pressed...");
        }
    }

    /**
     * This repeats the press handling. It then sends event code 1 to the listener, but only when a
     * row was hit.
     */
    public void pointerReleased() {
        this.selectedItem = null;
        this.selIdx = -1;
        updateSelectionFromPointer();
        if (this.selIdx == -1) {
            return;
        }
        Button btn = getSelectedItem();
        if ((btn instanceof TextListItem) || (btn instanceof ImageListItem)) {
            GameCanvas.pointerX -= this.viewX;
            GameCanvas.pointerY -= this.viewY + this.topPad;
            GameCanvas.storedPointerY = GameCanvas.pointerY + this.scrollY;
            System.out.println(".............item pointerReleased");
            btn.pointerReleased();
        }
        if (this.selIdx == -1)
            return;

        if (this.listener != null) {
            System.out.println("...menuAction...");
            this.listener.onEvent(this, 1);
        }
    }

    /**
     * The hit area is the view's origin with innerWidth and innerHeight. Neither topPad nor the
     * graphics translate is applied here.
     */
    public final boolean contains() {
        if (Collision.pointInRect(GameCanvas.pointerX, GameCanvas.pointerY, this.viewX, this.viewY, this.innerWidth, this.innerHeight))
            return true;

        System.out.println("FFFFFFFFFFFFFF: GameCanvas.pointerX:" + GameCanvas.pointerX + " GameCanvas.pointerY:" + GameCanvas.pointerY + " rectX:" + this.viewX + " rectY:" + this.viewY + " viewW:" + this.innerWidth + " viewH:" + this.innerHeight);
        System.out.println("yOff:" + this.scrollY + " GameCanvas.graphics.getTranslateY():" + GameCanvas.graphics.getTranslateY());
        return false;
    }

    /**
     * Calls pointerPressed on the previously selected item, then maps the pointer to view coordinates
     * (removing the graphics translate and topPad) and adds scrollY. The first matching row wins.
     * In focus style the whole row width counts as a hit. Select fires whether or not the index
     * changed.
     */
    public void updateSelectionFromPointer() {
        int i = 0;
        short pIdx = -1;

        System.out.println("++++++++++++++++++++++++++++++current selIdx:" + this.selIdx);
        if (this.selectedItem != null) {
            Collision.log("  " + this.selectedItem);
            selectedItem.pointerPressed();
        }

        // The current graphics translate, the view origin and topPad are removed, so px and py are
        // relative to the top left of the visible window.
        int px = GameCanvas.pointerX - GameCanvas.graphics.getTranslateX() - this.viewX;
        int py = GameCanvas.pointerY - GameCanvas.graphics.getTranslateY() - this.viewY - this.topPad;
        if (!Collision.pointInRect(px, py, 0, 0, this.innerWidth, this.innerHeight))
            return;

        // For example, py 30 with scrollY 40 gives 70, which falls in a row with posY 60 and
        // height 20.
        int adjustedPY = py + this.scrollY;

        do {
            if (i >= this.listItems.size()) break;

            Button btn = (Button) this.listItems.elementAt(i);
            // In focus style the row's whole innerWidth band counts as a hit. Otherwise the
            // Button's own hitTest decides.
            if (this.focusStyle) {
                if (Collision.pointInRect(px, adjustedPY, 0, btn.posY, this.innerWidth, btn.height)) {
                    pIdx = (short) i;
                    break;
                }
            } else if (btn.hitTest(px, adjustedPY)) {
                pIdx = (short) i;
                break;
            }
            i++;
        } while (true);

        System.out.println("********************************************pIdx:" + pIdx + "      selIdx:" + this.selIdx);
        // With no hit, selIdx stays as the caller left it; both pointer handlers set it to -1
        // first.
        if (pIdx != -1) {
            setSelectedIndex(pIdx);
            fireSelect(true);
        }
    }

    /**
     * This fires the select event again for the current selIdx.
     */
    public final void refresh() {
        fireSelect(true);
    }

    public final void fireSelect(boolean finished) {
        fireEvent(finished, selIdx);
    }

    /**
     * A soft value of -2 stands for the current selection. It is replaced by selIdx through
     * fireSelect before reaching Widget.
     */
    public final void fireEvent(boolean finished, int soft) {
        if (soft == -2) {
            fireSelect(finished);
            return;
        }
        super.fireEvent(finished, soft);
    }

    /**
     * Action 1 moves up one row and action 6 moves down one; any other action is ignored.
     * scrollToSelected then repairs an out-of-range index through clampSelection.
     */
    private void moveSelection(int direction) {
        switch (direction) {
            case 1: 
            case 6: 
                if (direction == 1) { 
                    this.selIdx--;
                } else {
                    this.selIdx++; 
                }
                scrollToSelected();
                return;
            default:
                return;
        }
    }

    /**
     * An index of -1 briefly selects row 0 so that scrollToSelected brings the top of the list
     * into view, and then clears the selection. Other indexes are only bounded by clampSelection.
     */
    public final void setSelectedIndex(int index) {
        if (index == -1) {
            this.selIdx = 0;
            scrollToSelected();
            this.selIdx = -1;
        } else {
            this.selIdx = (short) index;
            scrollToSelected();
        }
    }

    public final void paint(Graphics g) {
        // Drag scrolling is considered only when the last pointer position is inside the view
        // rectangle.
        if (Collision.pointInRect(GameCanvas.lastPointerX, GameCanvas.lastPointerY, this.viewX, this.viewY, this.innerWidth, this.innerHeight)) {
            if (GameCanvas.pointerHeld && !GameCanvas.dragging)
                this.savedScrollY = this.scrollY;

            // The drag offset is startY - nowY. For example, dragging up 30 pixels from a saved
            // scroll of 40 asks clampScroll for 70, which is then capped at contentHeight -
            // innerHeight.
            if (GameCanvas.dragging && this.scrollable) {
                int startY = GameCanvas.dragStartY;
                int nowY = GameCanvas.previousDragY;
                // drag scrolling only when the content is taller than the view
                this.scrollY = this.contentHeight != 0 && this.contentHeight >= this.innerHeight
                        ? SceneLayer.clampScroll(false, this.savedScrollY, startY - nowY, this.innerHeight, this.contentHeight)
                        : this.savedScrollY;
                System.out.println("################" + this.scrollY + "  PointY:" + GameCanvas.pointerY + " ###startY:" + GameCanvas.dragStartY + " ###LastY:" + GameCanvas.previousDragY);
            }
        }
        paintList(g);
    }

    /**
     * This returns null when nothing is selected or the index is past the end.
     */
    public final Button getSelectedItem() {
        if (this.selIdx >= 0 && this.selIdx < this.items.size())
            return (Button) this.items.elementAt(this.selIdx);
        return null;
    }

    /**
     * On an empty list the selection is left unchanged.
     */
    public final void resetSelection() {
        if (this.items.size() > 0)
            setSelectedIndex(0);
    }

    /**
     * The row's top and bottom are converted to window coordinates. If one edge is inside
     * innerHeight, the list scrolls to show the hidden edge. A row wholly above the window is
     * aligned to the top, and a row wholly below is aligned to the bottom. For example, with
     * innerHeight 100, scrollY 0, posY 95 and height 20, if isWithin accepts 95 and rejects 115,
     * scrollY becomes 115 - 100 = 15.
     */
    public final void scrollToSelected() {
        boolean needTop = false;
        boolean needBottom = false;

        // Clamping comes first so that the elementAt call below gets a valid index.
        clampSelection();
        if (!this.selectionEnabled || this.selIdx == -1 || this.listItems.size() <= 0)
            return;

        Button btn = (Button) this.listItems.elementAt(this.selIdx);
        int itemTop = btn.posY - this.scrollY;
        int itemBottom = (btn.posY + btn.height) - this.scrollY;

        boolean topVisible = Collision.isWithin(itemTop, this.innerHeight);
        boolean bottomVisible = Collision.isWithin(itemBottom, this.innerHeight);

        if (topVisible || bottomVisible) {
            needTop = !topVisible;
            needBottom = !bottomVisible;
        } else if (itemBottom < 0) {
            needTop = true;
        } else if (this.innerHeight < itemTop) {
            needBottom = true;
        }

        // The row's top is aligned with the top of the window, so scrollY becomes posY.
        if (needTop) this.scrollY = itemTop + this.scrollY;
        // The row's bottom is aligned with the bottom of the window.
        if (needBottom) this.scrollY = (itemBottom + this.scrollY) - this.innerHeight;
    }

    public void update() {
        // No key handling happens while selection is disabled, including after clampSelection
        // turns it off on a deselectable list.
        if (!selectionEnabled) return;
        int lastAction;
        dispatchKey();
        if (this.selectedItem != null) this.selectedItem.update();

        // usePrimary chooses which set of GameCanvas action fields drives the list.
        lastAction = this.usePrimary ? GameCanvas.keyAction : GameCanvas.lastAction;
        if (lastAction == 1 || lastAction == 6) {
            moveSelection(lastAction);
        } else if (GameCanvas.repeatCount > 6) {
            // key held down: repeat the move
            lastAction = this.usePrimary ? GameCanvas.fireAction : GameCanvas.lastKeyAction;
            moveSelection(lastAction);
        }
        // Action 2 sends backKey and action 5 sends okKey, both with finished false.
        if (keyNavEnabled) {
            switch (lastAction) {
                case 2:
                    fireEvent(false, backKey);
                    return;
                case 5:
                    fireEvent(false, okKey);
                    // fall through
                default:
                    return;
            }
        }
    }
}
