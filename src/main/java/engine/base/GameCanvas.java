/*
 * Runs a fixed-rate loop on its own thread. Each pass samples the key stored by keyPressed,
 * derives one-pass and held key actions, and lets the current MyScreen refresh. It then clears the
 * one-pass pointer flags, repaints and sleeps out the rest of frameMillis. Input callbacks and the
 * loop share state only through static fields, which screens can read during refresh. Nothing is
 * refreshed or drawn until setScreen supplies a screen.
 */
package engine.base;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Collision;
import unnamed.GameManager;

/** 画布类 */
public final class GameCanvas extends Canvas implements Runnable {

    /** 左右软键的键值 */
    public static int leftSoftKey  = -6;
    /**
     * toGameAction maps this code to 98 and the left soft key to 99.
     */
    public static int rightSoftKey = -7;

    // 帧动画的时间显示间隔(毫秒)，100就是间隔0.1秒 10帧/秒
    private static int frameMillis = 100;

    public static short screenWidth  = 0;
    public static short screenHeight = 0;
    public static short initHeight; 

    /** 画布不可见时为true */
    public static boolean paused;
    /** 为true时线程结束 */
    public static boolean stopped = false;

    // 当前画面
    private static MyScreen currentScreen = null;

    public static Graphics graphics = null;
    public static long     frameStart = 0;
    public static long     frameElapsed = 0;

    public static int  frameCounter = 0;
    
    /**
     * Height is read before setFullScreenMode, so initHeight keeps the non-full-screen value while
     * the screen size fields take the size after the switch.
     */
    public GameCanvas() {
        initHeight = (short)getHeight();
        setFullScreenMode(true);
        screenWidth  = (short)getWidth();
        screenHeight = (short)getHeight();
    }

    public final void run() {
        while (stopped == false) {
            frameCounter++;
            try {
                frameStart = System.currentTimeMillis();

                // All four actions are zeroed first so a value from one pass never carries into
                // the next.
                lastAction = 0;
                keyAction = 0;
                fireAction = 0;
                lastKeyAction = 0;

                // The key is read once, so a press arriving during the pass waits for the next one.
                int key = heldKey;
                // Example: K is pressed before pass 1, so pendingKey 0 differs from K; lastAction
                // gets K's action and repeatCount is 0. Passes 2 and 3 with K held make it 1, then
                // 2. After keyReleased both keys are 0, so the count resets.
                if (pendingKey == key) {
                    // 同一个键持续按着时累加重复次数
                    if (pendingKey != 0) {
                        repeatCount++;
                    } else {
                        repeatCount = 0;
                    }
                } else {
                    pendingKey = key;
                    lastAction = toGameActionFallback(key);
                    repeatCount = 0;
                }

                // Unlike keyAction these two are set on every pass, so they stay nonzero while the
                // key is down.
                lastKeyAction = toGameActionFallback(key);
                fireAction = toGameAction(key);

                if (lastAction != 0) {
                    keyAction = toGameAction(key);
                } else {
                    keyAction = 0;
                }

                // A press is an action in its first pass only; while the key stays down, later
                // passes count repeatCount until keyReleased clears both.

                if (currentScreen != null) {
                    currentScreen.refresh();
                }

                // Cleared only after refresh, so a press or release reads true in one refresh at
                // most.
                if (pointerPressedFlag) {
                    pointerPressedFlag = false;
                }
                if (pointerReleasedFlag) {
                    pointerReleasedFlag = false;
                }

                if (!paused) {
                    repaint();
                    serviceRepaints();
                }

                // 不足一帧的时间则休眠补足
                if ((frameElapsed = System.currentTimeMillis() - frameStart) < frameMillis) {
                    Collision.sleep(frameMillis - frameElapsed);
                }
                // Measured again after the sleep so frameElapsed covers the full frame.
                frameElapsed = System.currentTimeMillis() - frameStart;

            } catch (Exception t) {
                t.printStackTrace();
            }
        }
    }

    public static void setScreen(MyScreen screen) {
        currentScreen = screen;
    }

    protected final void sizeChanged(int w, int h) {
        super.sizeChanged(w, h);
        // 只在高度仍为初始高度时更新屏幕尺寸
        if (initHeight == screenHeight) {
            // Example: initHeight 300 and a constructor height of 300; sizeChanged(240, 320) is
            // accepted, and later calls are ignored because 320 differs from 300. If the
            // constructor already read 320, no change is accepted.
            screenHeight = (short)h;
            screenWidth = (short)w;
        }
    }
    
    public final void paint(Graphics g) {
        if (paused)
            return;

        if (currentScreen == null)
            return;

        graphics = g;

        currentScreen.paintScreen(g);

        // 设置了测试号码时显示提示
        if (GameManager.testNumber != null && !GameManager.testNumber.equals("")) {
            g.setColor(0);
            g.drawString("去掉测试号码设置接口后", 0, 20, 0);
            g.drawString("此提示自动消失", 0, 40, 0);
        }
    }

    /**
     * Clearing heldKey and pendingKey stops a key held at hide time from counting as held
     * afterwards; showNotify does the same on return.
     */
    public final void hideNotify() {
        paused = true;
        lastKeyAction = 0;
        pendingKey = 0;
        heldKey = 0;
    }

    public final void showNotify() {
        paused = false;
        lastKeyAction = 0;
        pendingKey = 0;
        heldKey = 0;
    }

    public static String message = null;

    /**
     * heldKey is written by keyPressed and cleared by keyReleased; pendingKey is the key the loop
     * saw in its last pass.
     */
    public static int pendingKey, heldKey;

    public static int keyAction, lastAction, fireAction, lastKeyAction;

    public static boolean pointerPressedFlag, pointerHeld, pointerReleasedFlag;

    public static int pointerX, pointerY;
    public static int lastPointerX, lastPointerY;

    public static int storedPointerY = -1;

    // 按键被重复触发的次数
    public static short repeatCount;

    /** true 拖拽中 */
    public static boolean dragging;
    private static int lastDragX, lastDragY;
    public static int dragStartX, dragStartY;
    public static int previousDragX, previousDragY;

    /**
     * The press point is also kept in lastPointerX/Y, which pointerDragged takes as the drag
     * start.
     */
    protected final void pointerPressed(int x, int y) {

        System.out.println(")))))))))))))))))))))))))))))))))))))pressed... x:" + x + " y:" + y);
        pointerPressedFlag = true;
        pointerHeld = true;
        pointerX = x;
        pointerY = y;
        lastPointerX = pointerX;
        lastPointerY = pointerY;
    }

    protected final void pointerReleased(int x, int y) {
        pointerReleasedFlag = true;
        pointerHeld = false;

        // 拖拽结束时不算作一次放手
        if (dragging) {
            dragging = false;
            pointerReleasedFlag = false;

        }
        System.out.println("released... x:" + x + " y:" + y);

        pointerX = x;
        pointerY = y;
        lastPointerX = pointerX;
        lastPointerY = pointerY;
    }

    /**
     * The first drag event takes the press point as the drag start. After each call previousDrag
     * holds the previous drag position, or the start point on the first event.
     */
    protected final void pointerDragged(int x, int y) {
        if (!dragging) {
            dragStartX = lastPointerX;
            dragStartY = lastPointerY;
            previousDragX = dragStartX;
            previousDragY = dragStartY;
            System.out.println(
                    ")))))))))))))))))))))))))))))))))))))dragStartX... x:" + dragStartX
                            + " dragStartY:" + dragStartY + " pointX:" + pointerX + "  pointY:"
                            + pointerY);

        } else {
            previousDragX = lastDragX;
            previousDragY = lastDragY;
        }
        lastDragX = x;
        lastDragY = y;

        // 拖拽位置离按下位置太近时不算拖拽
        if (!dragging && !Collision.isNear(x, y, lastPointerX, lastPointerY)) {
            dragging = true;
        }
    }

    public final void keyPressed(int keyCode) {
        heldKey = keyCode;
    }

    /**
     * Soft keys are checked before getGameAction so they get their own codes; 0 stays 0.
     */
    private int toGameAction(int keyCode) {
        if (keyCode == 0) {
            return 0;
        }
        if (keyCode == rightSoftKey) {
            return 98;
        }
        if (keyCode == leftSoftKey) {
            return 99;
        }
        return getGameAction(keyCode);
    }

    /**
     * Releasing a key other than the stored one changes nothing, so after pressing A then B,
     * releasing A keeps B held.
     */
    public final void keyReleased(int keyCode) {
        if (keyCode == heldKey) {
            heldKey = 0;
            pendingKey = 0;
        }
    }

    private int toGameActionFallback(int keyCode) {
        if (keyCode == 0) {
            return 0;
        }
        if (keyCode == rightSoftKey) {
            return 98;
        }
        if (keyCode == leftSoftKey) {
            return 99;
        }
        return getGameAction(keyCode);
    }

    public final void keyRepeated(int keyCode) {
    }
}
