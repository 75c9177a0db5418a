/*
 * List menu driven by key actions and pointer taps. update scrolls by 4 px, moves selIdx or
 * notifies the listener with selIdx, while updateSelectionFromPointer maps a tap into list content
 * coordinates, finds the first item under it and selects it, firing a select event when it was
 * already selected. Pointer press and release clear the selection before the ListView handling
 * runs.
 */
package unnamed;

import java.util.Vector;

import engine.base.GameCanvas;

public final class SelectionMenu extends ListView {
    private boolean useAltKeys = true;
    public byte rightMargin;
    public boolean autoScroll;


    public SelectionMenu() {
        // resetKeys sets the up, down, ok and back codes to -1, which Widget.fireEvent ignores.
        this.resetKeys();
        this.focusStyle = false;
        this.autoScroll = false;
        this.listItems = new Vector();
        this.itemFont = Fonts.smallFont;
    }

    public final void update() {
        int key = GameCanvas.keyAction;
        // useAltKeys starts true and no code here changes it, so the switch uses fireAction.
        if (this.useAltKeys) key = GameCanvas.fireAction;
        switch (key) {
            case 1:
                if (this.scrollable)
                    this.scrollY = SceneLayer.clampScroll(this.selectFirst, this.scrollY, -4, this.innerHeight, this.contentHeight);
                return;
            case 6:
                if (this.scrollable)
                    this.scrollY = SceneLayer.clampScroll(this.wrapAround, this.scrollY, 4, this.innerHeight, this.contentHeight);
                return;
            case 2:
            case 5:
                // The direction is read from keyAction, not from key, so selIdx moves only when
                // keyAction itself is 2 or 5.
                if (GameCanvas.keyAction == 2) {
                    this.selIdx--;
                } else if (GameCanvas.keyAction == 5) {
                    this.selIdx++;
                }
                this.scrollToSelected();
                return;
            case 8:
                if (this.listener != null) this.listener.onEvent(this, this.selIdx);
                break;
            default:
                break;
        }
    }

    public final void updateSelectionFromPointer() {
        System.out.println(new StringBuffer("++++++++++++++++++++++++++++++current selIdx:").append(this.selIdx).toString());
        if (this.selectedItem != null) {
            Collision.debug(new StringBuffer("  ").append(this.selectedItem).toString());
            this.selectedItem.pointerPressed();
        }

        int px;
        int py;
        // A storedPointerY other than -1 holds the pointer Y that the list stored. It is cleared to -1
        // so it is handled only once.
        if (GameCanvas.storedPointerY != -1) {
            // The stored Y is paired with the live pointerX, and this branch does not subtract the
            // Graphics translation.
            px = GameCanvas.pointerX - this.viewX;
            int rawY = GameCanvas.storedPointerY - this.viewY - this.topPad;
            GameCanvas.storedPointerY = -1;
            if (!Collision.pointInRect(px, rawY, 0, 0, this.innerWidth, this.innerHeight)) return;
            // Adding scrollY converts from the visible area to the scrolled content: a tap at y 20
            // with scrollY 40 gives 60.
            py = rawY + this.scrollY;
        } else {
            px = GameCanvas.pointerX - GameCanvas.graphics.getTranslateX() - this.viewX;
            int rawY = GameCanvas.pointerY - GameCanvas.graphics.getTranslateY() - this.viewY - this.topPad;
            if (!Collision.pointInRect(px, rawY, 0, 0, this.innerWidth, this.innerHeight)) return;
            py = rawY + this.scrollY;
        }

        short pIdx = -1;
        for (short i = 0; i < this.listItems.size(); i++) {
            Button item = (Button) this.listItems.elementAt(i);
            // With focusStyle a row spans the full inner width at the item's posY and height;
            // otherwise the button's own rectangle must be hit.
            if (this.focusStyle) {
                if (Collision.pointInRect(px, py, 0, item.posY, this.innerWidth, item.height)) {
                    pIdx = i;
                    break;
                }
            } else if (item.hitTest(px, py)) {
                pIdx = i;
                break;
            }
        }
        System.out.println(new StringBuffer("********************************************pIdx:").append(pIdx).append("      selIdx:").append(this.selIdx).toString());
        if (pIdx != -1) {
            boolean changed = this.selIdx != pIdx;
            this.setSelectedIndex(pIdx);
            // A tap on a different item only selects it and refreshes; tapping the already
            // selected item fires the selection.
            if (changed) {
                this.refresh();
            } else {
                this.fireSelect(true);
            }
        }
    }

    public final void pointerPressed() {
        // The selection is cleared before ListView's handling runs.
        this.clearSelection();
        super.pointerPressed();
    }

    public final void pointerReleased() {
        this.clearSelection();
        super.pointerReleased();
    }

    private void clearSelection() {
        this.setSelectedIndex(-1);
        this.selectedItem = null;
    }
}
