/*
 * Runs a title menu layer that first shows a blinking prompt and then one of several menu layouts,
 * chosen by menuState, with animated selection changes. Over the menu it can show a sliding text
 * panel, a panel that toggles music, and two full-screen confirmation screens. keyPressed moves
 * the selection and starts an animation by setting transitionState and the slide offsets. update
 * steps those offsets once per frame until they reach rest and then clears transitionState, and
 * paint draws from the same fields. Choosing an entry copies selectedIndex into pendingAction, and
 * activateSelected maps that to an action.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenu extends LayerBase {

    /**
     * False until the first key press or release, which is consumed only to set it. Until then
     * update does nothing and paint shows only the blinking prompt.
     */
    private boolean  started;
    /**
     * Counts paints before the start, wrapping after 10, so the prompt is visible for 6 of every
     * 11 paints.
     */
    private int      blinkTimer;
    /**
     * Opens the scrolling text panel. While it is open, keyPressed only handles panel keys and
     * update only runs updatePanel.
     */
    private boolean  panelOpen;
    private String[]  panelLines;
    /**
     * Vertical scroll of the panel text. paint draws the text at screenHeight + scrollY and lowers
     * this value by scrollSpeed on each paint while the panel is fully open.
     */
    private int      scrollY;
    /**
     * Stays 1 normally and becomes 5 while a confirm key is held in the text panel. keyReleased
     * puts it back to 1.
     */
    private int      scrollSpeed;
    /**
     * Wrapped row count of panelLines, cached by computeLineCount. paint uses it to decide when
     * the scrolled text has fully left the screen.
     */
    private int      wrappedLineCount;
    private boolean  musicPanelOpen;
    private boolean  settingsFlag;
    private long[]   timestamps;
    private int      saveSlot;
    /**
     * Panel top offset from the screen middle. It is 0 when closed and moves toward
     * -screenHeight/2 in steps of 20 as the panel opens.
     */
    private int      panelSlide;
    /**
     * Panel height, which grows by 40 for every 20 that panelSlide moves up, so the panel opens
     * evenly above and below the middle.
     */
    private int      panelHeight;
    /**
     * Panel phase: 0 means opening, 99 means closing, and 1 (or 2 in the music panel) means fully
     * open and taking keys.
     */
    private int      panelState;
    private String[]  menuItems;
    private int      selectedIndex;
    private Image    buttonImage;
    private Image    highlightImage;
    /**
     * Selects the layout used by update, paint and keyPressed. Case 0 is a vertical list, 1 shows
     * stacked offset buttons, 2 a button column, 3 an interlaced-strip swap, and 4 a single label
     * with side images.
     */
    private int      menuState;
    /**
     * Zero means idle. While it is nonzero, menu keys are ignored until update finishes the
     * current animation and sets it back to 0.
     */
    private int      transitionState;
    private int      centerX;
    private int      centerY;
    /**
     * Main animation offset. Its meaning depends on menuState: a diagonal shift, a row spacing, a
     * strip shift, or a horizontal label shift.
     */
    private int      slideOffset;
    private int      slideOffsetBack;
    private int      slideOffsetAlt;
    /**
     * Static, so every MainMenu instance shares it. keyPressed writes it from selectedIndex right
     * before activateSelected reads it and may lower it by one.
     */
    private static int  pendingAction;
    private Image    logoImage;
    private boolean  confirmVisitOpen;
    private boolean  exitConfirmOpen;

    public MainMenu(int param) {
        blinkTimer = 0;
        panelLines = new String[]{""};
        scrollY = 0;
        scrollSpeed = 1;
        wrappedLineCount = 0;
        panelSlide = 0;
        panelHeight = 0;
        panelState = 0;
        selectedIndex = 0;
        transitionState = 0;
        centerX = 0;
        centerY = 0;
        slideOffset = 0;
        slideOffsetBack = 0;
        slideOffsetAlt = 0;

        timestamps = new long[3];
        saveSlot = 0;
        // Six labels in action order. activateSelected's cases 0 to 5 follow this order when no
        // extra entry is inserted.
        menuItems = new String[]{"\u6e38\u620f\u5f00\u59cb", "\u7cbe\u54c1\u63a8\u8350", "\u6e38\u620f\u8bbe\u7f6e", "\u6e38\u620f\u5e2e\u52a9", "\u5173\u4e8e\u6211\u4eec", "\u9000\u51fa\u6e38\u620f"};
        menuState = 4;
        selectedIndex = 0;
        buttonImage = GameHelper.loadImage("/UI/caidan.png");
        // A second image built from the button image's pixels. Layouts use it for neighbouring
        // buttons and as the left image in layout 4.
        highlightImage = helper.imageFromPixels(helper.extractPixels(buttonImage));
        int _cx = GameCanvas.screenWidth / 2;
        int _cy = GameCanvas.screenHeight / 2;
        // fixed layout selector: 1 places the button left of the centered label
        switch (1) {
            case 0:
                centerX = _cx - buttonImage.getWidth() / 2;
                centerY = _cy - buttonImage.getHeight() / 2;
                break;
            case 1:
                centerX = _cx - GameHelper.measureText("\u5f00\u59cb\u6e38\u620f", "\u4e2d", "\u5bbd") / 2 - 5 - buttonImage.getWidth();
                centerY = _cy - GameHelper.measureText("\u5f00\u59cb\u6e38\u620f", "\u4e2d", "\u9ad8") / 2;
                break;
            case 99:
                centerX = _cx;
                centerY = _cy;
                break;
        }
        if (GameCanvas.moreGamesEnabled) {
            // The logo is only loaded here, so the confirmation screens check it for null before
            // drawing it.
            logoImage = GameHelper.loadImage("/logo/last.png");
            int totalCount = menuItems.length;
            // When moreGamesEnabled, one extra entry is inserted at index 1 and the old entries from
            // index 1 onward move up by one, so six entries become seven. activateSelected relies
            // on this shift when it maps the selection back to an action.
            String[] newMenu = new String[totalCount + 1];
            int idx = totalCount;
            // Walks down from idx 6 to 0. With six items, newMenu[6..2] take menuItems[5..1],
            // newMenu[1] gets the new label, and newMenu[0] keeps menuItems[0].
            while (idx >= 0) {
                if (idx <= 0) {
                    newMenu[idx] = menuItems[idx];
                } else if (idx == 1) {
                    newMenu[idx] = "\u66f4\u591a\u6e38\u620f";
                } else {
                    newMenu[idx] = menuItems[idx - 1];
                }
                idx--;
            }
            menuItems = null;
            // Copies the seven-entry array back into menuItems element by element.
            menuItems = new String[newMenu.length];
            int k = 0;
            while (k < menuItems.length) {
                menuItems[k] = newMenu[k];
                k++;
            }
        }
    }

    /**
     * Advances one animation frame. An open panel takes priority, and menu animations do not
     * advance while any panel is open.
     */
    public final void update() {
        if (!started) {
            return;
        }
        if (panelOpen) {
            updatePanel();
        } else if (musicPanelOpen) {
            updatePanel();
        } else {
            switch (menuState) {
                case 1:
                    // Rest is 0 here. Moving up starts at offset -20 and back 20, and adding 5 per
                    // frame brings the offset to 0 after 4 frames, when all three offsets are
                    // reset.
                    if (transitionState == 1) {
                        slideOffset += 5;
                        slideOffsetBack += 5;
                        slideOffsetAlt -= 10;
                        if (slideOffset == 0) {
                            transitionState = 0;
                            slideOffset = 0;
                            slideOffsetBack = 0;
                            slideOffsetAlt = 0;
                            return;
                        }
                    } else if (transitionState == 2) {
                        slideOffset -= 5;
                        slideOffsetBack -= 5;
                        slideOffsetAlt += 10;
                        if (slideOffset == 0) {
                            transitionState = 0;
                            slideOffset = 0;
                            slideOffsetBack = 0;
                            slideOffsetAlt = 0;
                        }
                    } else {
                        slideOffset = 0;
                        slideOffsetBack = 0;
                        slideOffsetAlt = 0;
                    }
                    break;
                case 2:
                    // Each frame moves the column down by 5 and widens the row spacing by 5 until
                    // it reaches the highlight height plus 2.
                    if (transitionState == 1) {
                        centerY += 5;
                        if (slideOffset < highlightImage.getHeight() + 2) {
                            slideOffset += 5;
                        } else {
                            transitionState = 0;
                        }
                    }
                    break;
                case 3:
                    // States 1 to 2 split the button horizontally and states 3 to 4 split it
                    // vertically. Each opens in quarter-size steps to half the image size, then
                    // closes back to 0. Example: width 80 gives 0, 20, 40, then 20, 0.
                    if (transitionState == 1) {
                        if (slideOffset < buttonImage.getWidth() / 2) {
                            slideOffset += buttonImage.getWidth() / 4;
                        } else {
                            transitionState = 2;
                        }
                    } else if (transitionState == 2) {
                        if (slideOffset > 0) {
                            slideOffset -= buttonImage.getWidth() / 4;
                        } else {
                            transitionState = 0;
                        }
                    } else if (transitionState == 3) {
                        if (slideOffset < buttonImage.getHeight() / 2) {
                            slideOffset += buttonImage.getHeight() / 4;
                        } else {
                            transitionState = 4;
                        }
                    } else if (transitionState == 4) {
                        if (slideOffset > 0) {
                            slideOffset -= buttonImage.getHeight() / 4;
                        } else {
                            transitionState = 0;
                        }
                    }
                    break;
                case 4:
                    // The key handler sets the offset to +5 or -5. Moving it 1 toward zero per
                    // frame ends the label slide after 5 frames.
                    if (transitionState == 1) {
                        if (slideOffset > 0) {
                            slideOffset--;
                        }
                        if (slideOffset < 0) {
                            slideOffset++;
                        }
                        if (slideOffset == 0) {
                            transitionState = 0;
                        }
                    }
                    // Toggles between 0 and 1 on every frame regardless of input, so the left
                    // image in layout 4 shifts by one pixel back and forth.
                    if (slideOffsetBack == 0) {
                        slideOffsetBack = 1;
                    } else {
                        slideOffsetBack = 0;
                    }
                    break;
            }
        }
    }

    /**
     * Opens or closes the shared panel used by both the text panel and the music panel. Example:
     * with screenHeight 320, opening takes 8 steps to panelSlide -160 and height 320, which is the
     * full screen, before panelState becomes 1.
     */
    private void updatePanel() {
        switch (panelState) {
            case 0:
                if (panelSlide > -(GameCanvas.screenHeight / 2)) {
                    panelSlide -= 20;
                    panelHeight += 40;
                } else {
                    panelState = 1;
                }
                break;
            case 99:
                // Closing reverses the opening steps. Once the panel is back at 0, every panel
                // flag is cleared and panelState goes back to 0, ready for the next opening.
                if (panelSlide < 0) {
                    panelSlide += 20;
                    panelHeight -= 40;
                } else {
                    panelOpen = false;
                    musicPanelOpen = false;
                    settingsFlag = false;
                    panelState = 0;
                }
                break;
        }
    }

    /**
     * Draws the active layout first and then any open panel or confirmation on top of it. The text
     * panel's scrolling advances here, once per paint, and not in update.
     */
    public final void paint(Graphics g) {
        if (!started) {
            blinkTimer++;
            if (blinkTimer > 10) {
                blinkTimer = 0;
            }
            if (blinkTimer < 6) {
                helper.drawString(g, "\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 16711680, 0, GameCanvas.screenWidth / 2 - GameHelper.measureText("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", "\u4e2d", "\u5bbd") / 2, GameCanvas.screenHeight / 2, "\u4e2d");
            } else {
                return;
            }
        } else {
            switch (menuState) {
                case 1:
                    // Adding menuItems.length before the modulo keeps the index non-negative.
                    // Example: with 7 items and selectedIndex 0, the -1 neighbour is (0+7-1)%7 =
                    // 6.
                    drawButton(g, highlightImage, menuItems[(selectedIndex + menuItems.length + 1) % menuItems.length], 8750469, slideOffsetAlt + centerX + 20, slideOffsetAlt + centerY + 20);
                    drawButton(g, highlightImage, menuItems[(selectedIndex + menuItems.length - 1) % menuItems.length], 8750469, slideOffsetBack + centerX - 20, slideOffsetBack + centerY - 20);
                    drawButton(g, buttonImage, menuItems[selectedIndex], 16777215, slideOffset + centerX, slideOffset + centerY);
                    // When the extra entry is present, the label at index 2 is drawn a second time
                    // with a different color on top of the first.
                    if (GameCanvas.moreGamesEnabled) {
                        if (selectedIndex == 2) {
                            drawButton(g, buttonImage, menuItems[selectedIndex], 16711680, slideOffset + centerX, slideOffset + centerY);
                        }
                    }
                    break;
                case 0:
                    for (int i = 0; i < menuItems.length; i++) {
                        int clr = (i == selectedIndex) ? 16777215 : 8750469;
                        // Centers the list block on centerY. Example: row height 16 and 7 items
                        // put row 0 at centerY - 56 and each later row 16 lower.
                        helper.drawString(g, menuItems[i], clr, 0, centerX - GameHelper.measureText(menuItems[i], "\u4e2d", "\u5bbd") / 2, centerY - (GameHelper.measureText(menuItems[i], "\u4e2d", "\u9ad8") / 2) * menuItems.length + GameHelper.measureText(menuItems[i], "\u4e2d", "\u9ad8") * i, "\u4e2d");
                    }
                    break;
                case 3:
                    // While an animation runs, the button is drawn as one-pixel strips. Alternate
                    // rows or columns shift in opposite directions by slideOffset, and the
                    // negative source offset selects each strip's pixels.
                    if (transitionState != 0) {
                        if (transitionState < 3) {
                            for (int i = 0; i < buttonImage.getHeight(); i++) {
                                if (i % 2 == 0) {
                                    GameHelper.drawImageClipped(g, buttonImage, centerX + slideOffset, centerY + i, buttonImage.getWidth(), 1, 0, -i);
                                } else {
                                    GameHelper.drawImageClipped(g, buttonImage, centerX - slideOffset, centerY + i, buttonImage.getWidth(), 1, 0, -i);
                                }
                            }
                        } else if (transitionState < 5) {
                            for (int i = 0; i < buttonImage.getWidth(); i++) {
                                if (i % 2 == 0) {
                                    GameHelper.drawImageClipped(g, buttonImage, centerX + i, centerY + slideOffset, 1, buttonImage.getHeight(), -i, 0);
                                } else {
                                    GameHelper.drawImageClipped(g, buttonImage, centerX + i, centerY - slideOffset, 1, buttonImage.getHeight(), -i, 0);
                                }
                            }
                        }
                    } else {
                        drawButton(g, highlightImage, menuItems[(selectedIndex + menuItems.length + 1) % menuItems.length], 8750469, centerX, centerY - buttonImage.getHeight() - 2);
                        drawButton(g, highlightImage, menuItems[(selectedIndex + menuItems.length - 1) % menuItems.length], 8750469, centerX, centerY + buttonImage.getHeight() + 2);
                        drawButton(g, buttonImage, menuItems[selectedIndex], 16777215, centerX, centerY);
                        if (GameCanvas.moreGamesEnabled) {
                            if (selectedIndex == 2) {
                                drawButton(g, buttonImage, menuItems[selectedIndex], 16711680, centerX, centerY);
                            }
                        }
                    }
                    break;
                case 4:
                    // Recomputed every frame from the current label's width, so the label stays
                    // centered as the selection changes length.
                    centerX = GameCanvas.screenWidth / 2 - GameHelper.measureText(menuItems[selectedIndex], "\u4e2d", "\u5bbd") / 2 - 5 - buttonImage.getWidth();
                    GameHelper.drawImageClipped(g, highlightImage, centerX - slideOffsetBack, centerY, highlightImage.getWidth(), highlightImage.getHeight(), 0, 0);
                    // Two copies of the label start apart by twice slideOffset and meet as update
                    // brings slideOffset to 0.
                    helper.drawString(g, menuItems[selectedIndex], 8750469, 0, -slideOffset + centerX + buttonImage.getWidth() + 5, centerY + buttonImage.getHeight() / 2 - GameHelper.measureText(menuItems[selectedIndex], "\u4e2d", "\u9ad8") / 2, "\u4e2d");
                    helper.drawString(g, menuItems[selectedIndex], 16777215, 0, slideOffset + centerX + buttonImage.getWidth() + 5, centerY + buttonImage.getHeight() / 2 - GameHelper.measureText(menuItems[selectedIndex], "\u4e2d", "\u9ad8") / 2, "\u4e2d");
                    if (GameCanvas.moreGamesEnabled) {
                        // In this layout the inserted entry at index 1 gets a second draw with a
                        // different color, whereas the other layouts use index 2.
                        if (selectedIndex == 1) {
                            helper.drawString(g, menuItems[selectedIndex], 16711680, 0, slideOffset + centerX + buttonImage.getWidth() + 5, centerY + buttonImage.getHeight() / 2 - GameHelper.measureText(menuItems[selectedIndex], "\u4e2d", "\u9ad8") / 2, "\u4e2d");
                        }
                    }
                    // The right-hand image is placed past the label plus the left image's width.
                    // It moves with slideOffset but not with slideOffsetBack.
                    GameHelper.drawImageClipped(g, buttonImage, centerX + slideOffset + 10 + GameHelper.measureText(menuItems[selectedIndex], "\u4e2d", "\u5bbd") + highlightImage.getWidth(), centerY, buttonImage.getWidth(), buttonImage.getHeight(), 0, 0);
                    break;
                case 2:
                    for (int i = 0; i < menuItems.length; i++) {
                        drawButton(g, highlightImage, menuItems[i], 8750469, GameCanvas.screenWidth / 2 - highlightImage.getWidth() / 2, centerY + i * slideOffset);
                        if (GameCanvas.moreGamesEnabled) {
                            if (i == 2) {
                                drawButton(g, highlightImage, menuItems[i], 16711680, GameCanvas.screenWidth / 2 - highlightImage.getWidth() / 2, centerY + i * slideOffset);
                            }
                        }
                    }
                    if (transitionState == 0) {
                        drawButton(g, buttonImage, menuItems[selectedIndex], 16777215, GameCanvas.screenWidth / 2 - buttonImage.getWidth() / 2, centerY + selectedIndex * slideOffset + 5);
                        if (GameCanvas.moreGamesEnabled) {
                            if (selectedIndex == 2) {
                                drawButton(g, buttonImage, menuItems[selectedIndex], 16711680, GameCanvas.screenWidth / 2 - buttonImage.getWidth() / 2, centerY + selectedIndex * slideOffset + 5);
                            }
                        }
                    }
                    break;
            }
            if (panelOpen) {
                GameHelper.drawColoredRect(g, 0, true, 0, GameCanvas.screenHeight / 2 + panelSlide, GameCanvas.screenWidth, panelHeight);
                GameHelper.drawColoredRect(g, 12171705, true, 0, GameCanvas.screenHeight / 2 + panelSlide, GameCanvas.screenWidth, 1);
                GameHelper.drawColoredRect(g, 12171705, true, 0, GameCanvas.screenHeight / 2 + panelSlide + panelHeight, GameCanvas.screenWidth, 1);
                if (panelState == 1) {
                    scrollY -= scrollSpeed;
                    // Restarts the scroll once the text has travelled a full screen plus its own
                    // height. Example: screenHeight 320, row height 12 and 10 rows reset scrollY
                    // when it drops below -440.
                    if (scrollY < -(GameCanvas.screenHeight + GameHelper.measureText("\u5355", "\u5c0f", "\u9ad8") * wrappedLineCount)) {
                        scrollY = 0;
                    }
                    // The width is measured from a single character, so this is the number of
                    // characters per row after a 10-pixel margin on each side. Example: width 240
                    // and character width 12 give 18.
                    int maxRowWidth = (GameCanvas.screenWidth - 20) / GameHelper.measureText("\u5355", "\u5c0f", "\u5bbd");
                    helper.drawWrappedText(g, panelLines, 16777215, 1, GameCanvas.screenWidth / 2, GameCanvas.screenHeight + scrollY, "\u5c0f", maxRowWidth);
                }
            }
            if (musicPanelOpen) {
                GameHelper.drawColoredRect(g, 0, true, 0, GameCanvas.screenHeight / 2 + panelSlide, GameCanvas.screenWidth, panelHeight);
                GameHelper.drawColoredRect(g, 12171705, true, 0, GameCanvas.screenHeight / 2 + panelSlide, GameCanvas.screenWidth, 1);
                GameHelper.drawColoredRect(g, 12171705, true, 0, GameCanvas.screenHeight / 2 + panelSlide + panelHeight, GameCanvas.screenWidth, 1);
                // States 1 and 2 are the open states. State 1 uses one text color and state 2
                // another.
                if (panelState > 0 && panelState < 99) {
                    String statusText = "\u5173";
                    if (GameCanvas.musicEnabled) {
                        statusText = "\u5f00";
                    }
                    int menuTextColor = (panelState == 1) ? 16777215 : 8355711;
                    GameHelper.drawTextInRect(g, new StringBuffer("\u6e38\u620f\u97f3\u4e50:").append(statusText).toString(), menuTextColor, GameCanvas.screenWidth / 2 - 50, GameCanvas.screenHeight / 4, GameHelper.measureText(new StringBuffer("\u6e38\u620f\u97f3\u4e50:").append(statusText).toString(), "\u4e2d", "\u5bbd"), GameHelper.measureText(new StringBuffer("\u6e38\u620f\u97f3\u4e50:").append(statusText).toString(), "\u4e2d", "\u9ad8"), 0, 0, "\u4e2d");
                }
            }
            // Covers the whole screen so that the menu underneath is hidden while the confirmation
            // is open.
            if (confirmVisitOpen) {
                GameHelper.drawColoredRect(g, 0, true, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                if (logoImage != null) {
                    GameHelper.drawImageAt(g, logoImage, GameCanvas.screenWidth / 2 - logoImage.getWidth() / 2, GameCanvas.screenHeight / 2 - logoImage.getHeight() / 2);
                }
                String[] confirmLines = {"\u4f60\u786e\u5b9a\u8981\u8bbf\u95ee", "\u6e38\u620f\u9891\u9053\u5e76", "\u9000\u51fa\u6e38\u620f\u5417?"};
                helper.drawWrappedText(g, confirmLines, 16777215, 1, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 30, "\u5c0f", 50);
                GameHelper.drawTextAligned(g, "\u786e\u5b9a", 16777215, 0.0D, 1.0D, "\u5de6\u4e0b", "\u5c0f");
                GameHelper.drawTextAligned(g, "\u8fd4\u56de", 16777215, 1.0D, 1.0D, "\u53f3\u4e0b", "\u5c0f");
            }
            if (exitConfirmOpen) {
                GameHelper.drawColoredRect(g, 0, true, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                if (logoImage != null) {
                    GameHelper.drawImageAt(g, logoImage, GameCanvas.screenWidth / 2 - logoImage.getWidth() / 2, GameCanvas.screenHeight / 2 - logoImage.getHeight() / 2);
                }
                String[] exitLines = {"\u662f\u5426\u9000\u51fa\u6e38\u620f?"};
                helper.drawWrappedText(g, exitLines, 16777215, 1, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 30, "\u5c0f", 50);
                GameHelper.drawTextAligned(g, "\u786e\u5b9a", 16777215, 0.0D, 1.0D, "\u5de6\u4e0b", "\u5c0f");
                GameHelper.drawTextAligned(g, "\u8fd4\u56de", 16777215, 1.0D, 1.0D, "\u53f3\u4e0b", "\u5c0f");
            }
        }
    }

    /**
     * Has to run whenever panelLines changes, because paint's scroll reset depends on
     * wrappedLineCount. It uses the same row width formula as paint, so both agree on the wrap.
     */
    private void computeLineCount() {
        int maxRowWidth = (GameCanvas.screenWidth - 20) / GameHelper.measureText("\u5355", "\u5c0f", "\u5bbd");
        wrappedLineCount = GameHelper.countWrappedLines(panelLines, maxRowWidth);
    }

    /**
     * Draws the image at x, y and centers the label within the image's bounds.
     */
    private void drawButton(Graphics g, Image img, String label, int color, int x, int y) {
        GameHelper.drawImageClipped(g, img, x, y, img.getWidth(), img.getHeight(), 0, 0);
        helper.drawString(g, label, color, 0, x + img.getWidth() / 2 - GameHelper.measureText(label, "\u4e2d", "\u5bbd") / 2, y + img.getHeight() / 2 - GameHelper.measureText(label, "\u4e2d", "\u9ad8") / 2, "\u4e2d");
    }

    /**
     * Turns pendingAction into an action. When the extra entry exists, index 1 opens the visit
     * confirmation, and later indexes are lowered by one to match the six-item order. Example:
     * selectedIndex 6 becomes 5, which opens the exit confirmation.
     */
    private void activateSelected() {
        if (GameCanvas.moreGamesEnabled) {
            if (selectedIndex == 1) {
                confirmVisitOpen = true;
                return;
            }
            if (selectedIndex > 1) {
                pendingAction--;
            }
        }
        switch (pendingAction) {
            case 0:
                // Loads a long record keyed by appName, "duqu" and saveSlot into savedStage, then
                // enters the PLAY state. saveSlot stays 0 throughout this class.
                GameCanvas.savedStage = GameHelper.loadLongRecord(new StringBuffer(GameCanvas.appName).append("duqu").append(saveSlot).toString());
                GameCanvas.enterState(GameCanvas.PLAY);
                break;
            case 1:
                // Hands control to ScoreSubmitScreen. This menu's state is left as it is.
                ScoreSubmitScreen.showNext();
                break;
            case 2:
                // Opens the music panel. update then slides it open, and its keys become active
                // once panelState reaches 1.
                musicPanelOpen = true;
                break;
            case 3:
                // Resets the scroll so the text starts just below the screen, then loads the lines
                // and recounts wrapped rows before the next paint uses them.
                panelOpen = true;
                scrollY = 0;
                scrollSpeed = 1;
                panelLines = helper.readLines("/bangzhu");
                computeLineCount();
                break;
            case 4:
                panelOpen = true;
                scrollY = 0;
                scrollSpeed = 1;
                panelLines = null;
                // Fixed eight-line content, followed by the line recount that the scroll reset
                // needs.
                panelLines = new String[8];
                panelLines[0] = "\u5173\u4e8e";
                panelLines[1] = "\u5f00\u53d1\u5546\uff1a\u793a\u4f8b\u6e38\u620f\u5de5\u4f5c\u5ba4";
                panelLines[2] = "\u5f00\u53d1\u4eba\uff1a\u5f20\u4e09";
                panelLines[3] = "\u5ba2\u670d\u7535\u8bdd\uff1a000-00000000";
                panelLines[4] = "\u5ba2\u670d\u90ae\u7bb1\uff1aservice@studio.example";
                panelLines[5] = "\u793a\u4f8b\u6e38\u620f\u5de5\u4f5c\u5ba4\u5728\u4e2d\u56fd\u5927\u9646\u4ece\u4e8b\u672c\u6e38\u620f\u7684\u5546\u4e1a\u8fd0\u8425\u3002";
                panelLines[6] = "\u793a\u4f8b\u6e38\u620f\u5de5\u4f5c\u5ba4\u540c\u65f6\u8d1f\u8d23\u5904\u7406\u672c\u6e38\u620f\u8fd0\u8425\u7684\u76f8\u5173\u5ba2\u6237\u670d\u52a1\u53ca\u6280\u672f\u652f\u6301\u3002";
                panelLines[7] = "\u672c\u6e38\u620f\u7248\u6743\u4e3a\u793a\u4f8b\u6e38\u620f\u5de5\u4f5c\u5ba4\u81ea\u521b";
                computeLineCount();
                break;
            case 5:
                exitConfirmOpen = true;
                break;
        }
    }

    /**
     * Input goes to exactly one handler: the start prompt, then the exit confirmation, the visit
     * confirmation, the text panel, the music panel, and finally the menu layout. Each handler
     * returns, so keys never fall through to the menu.
     */
    public final void keyPressed(int code) {
        if (!started) {
            started = true;
            return;
        }
        if (exitConfirmOpen) {
            // The codes 50, 52, 53, 54 and 56 are the MIDP key codes for the digits 2, 4, 5, 6 and
            // 8. In this method each digit is grouped with a negative code: -1 with 2, -2 with 8,
            // -3 with 4, -4 with 6, and -5 with 5. The confirmations use -6 to accept and -7 to
            // close.
            if (code == -6) {
                GameCanvas.state = GameCanvas.LEAVE;
            }
            if (code == -7) {
                exitConfirmOpen = false;
            }
            return;
        }
        if (confirmVisitOpen) {
            if (code == -6) {
                // Unlike the plain exit confirmation, this one also sets openChannelOnExit before
                // switching to the LEAVE state.
                GameCanvas.openChannelOnExit = true;
                GameCanvas.state = GameCanvas.LEAVE;
            }
            if (code == -7) {
                confirmVisitOpen = false;
            }
            return;
        }
        if (panelOpen) {
            // Keys are ignored while the panel is still opening or closing. Once it is open,
            // either -6 or -7 starts the closing animation.
            if (panelState == 1) {
                switch (code) {
                    case 53:
                    case -5:
                        scrollSpeed = 5;
                        break;
                    case -7:
                    case -6:
                        panelState = 99;
                        break;
                }
            }
            return;
        }
        if (musicPanelOpen) {
            switch (panelState) {
                case 1:
                    switch (code) {
                        case -7:
                        case -6:
                            panelState = 99;
                            break;
                        case -4:
                        case -3:
                        case 52:
                        case 54:
                            // Both the left and right keys simply flip the flag, and paint shows
                            // the new state on the next frame.
                            GameCanvas.musicEnabled = !GameCanvas.musicEnabled;
                            break;
                        case -2:
                        case -1:
                        case 50:
                        case 56:
                            break;
                    }
                    break;
                case 2:
                    switch (code) {
                        case -7:
                            panelState = 99;
                            break;
                        case -4:
                        case 54:
                            // Changes frameCounter in steps of 10, clamped so the value stays
                            // between -50 and 50.
                            if (GameCanvas.frameCounter < 50) {
                                GameCanvas.frameCounter += 10;
                            }
                            break;
                        case -3:
                        case 52:
                            if (GameCanvas.frameCounter > -50) {
                                GameCanvas.frameCounter -= 10;
                            }
                            break;
                        case -2:
                        case -1:
                        case 50:
                        case 56:
                            panelState = 1;
                            break;
                    }
                    break;
            }
            return;
        }
        switch (menuState) {
            case 0:
                if (transitionState == 0) {
                    switch (code) {
                        case 53:
                        case -6:
                        case -5:
                            // pendingAction must be set before activateSelected, which reads it
                            // and may lower it.
                            pendingAction = selectedIndex;
                            activateSelected();
                            break;
                        case 50:
                        case -1:
                            selectPrevious();
                            break;
                        case 56:
                        case -2:
                            selectNext();
                            break;
                    }
                }
                break;
            case 1:
                if (transitionState == 0) {
                    switch (code) {
                        case 53:
                        case -6:
                        case -5:
                            pendingAction = selectedIndex;
                            activateSelected();
                            break;
                        case 50:
                        case -1:
                            // Sets the start offsets that update steps back to rest over 4 frames.
                            // transitionState 1 blocks further keys until then.
                            slideOffset = -20;
                            slideOffsetBack = 20;
                            slideOffsetAlt = 0;
                            selectPrevious();
                            transitionState = 1;
                            break;
                        case 56:
                        case -2:
                            slideOffset = 20;
                            slideOffsetBack = 20;
                            slideOffsetAlt = -40;
                            selectNext();
                            transitionState = 2;
                            break;
                    }
                }
                break;
            case 2:
                if (transitionState == 0) {
                    switch (code) {
                        case 53:
                        case -6:
                        case -5:
                            pendingAction = selectedIndex;
                            activateSelected();
                            break;
                        case 50:
                        case -1:
                            selectPrevious();
                            break;
                        case 56:
                        case -2:
                            selectNext();
                            break;
                    }
                }
                break;
            case 3:
                if (transitionState == 0) {
                    switch (code) {
                        case 53:
                        case -6:
                        case -5:
                            pendingAction = selectedIndex;
                            activateSelected();
                            break;
                        case -4:
                        case 54:
                            transitionState = 1;
                            // Wraps the selection by hand, the same way selectNext and
                            // selectPrevious do, while starting the horizontal strip animation.
                            selectedIndex++;
                            if (selectedIndex > menuItems.length - 1) {
                                selectedIndex = 0;
                            }
                            break;
                        case -3:
                        case 52:
                            transitionState = 1;
                            selectedIndex--;
                            if (selectedIndex < 0) {
                                selectedIndex = menuItems.length - 1;
                            }
                            break;
                        case -2:
                        case 56:
                            // Vertical keys start the column-strip animation, which uses state 3
                            // instead of state 1.
                            transitionState = 3;
                            selectNext();
                            break;
                        case -1:
                        case 50:
                            transitionState = 3;
                            selectPrevious();
                            break;
                    }
                }
                break;
            case 4:
                if (transitionState == 0) {
                    switch (code) {
                        case 53:
                        case -6:
                        case -5:
                            pendingAction = selectedIndex;
                            activateSelected();
                            break;
                        case 54:
                        case -4:
                            transitionState = 1;
                            // The offset sign follows the direction moved, so the two label copies
                            // in paint slide in from the matching side.
                            slideOffset = 5;
                            selectNext();
                            break;
                        case 52:
                        case -3:
                            transitionState = 1;
                            slideOffset = -5;
                            selectPrevious();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Wraps from the last index to 0. Example: with 7 items, index 6 becomes 0.
     */
    private void selectNext() {
        if (selectedIndex < menuItems.length - 1) {
            selectedIndex++;
        } else {
            selectedIndex = 0;
        }
    }

    private void selectPrevious() {
        if (selectedIndex > 0) {
            selectedIndex--;
        } else {
            selectedIndex = menuItems.length - 1;
        }
    }

    /**
     * Any release first counts as the start input. When the text panel is open, releasing a
     * confirm key drops the scroll speed back to 1. The confirmations ignore releases.
     */
    public final void keyReleased(int code) {
        if (!started) {
            started = true;
            return;
        }
        if (exitConfirmOpen || confirmVisitOpen) {
            return;
        }
        if (panelOpen) {
            switch (code) {
                case 53:
                case -6:
                case -5:
                    scrollSpeed = 1;
                    break;
            }
        }
    }
}
