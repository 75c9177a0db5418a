/*
 * Runs the game loop on its own thread while the canvas is running. Each pass stops the helper
 * when suspended, or updates a frame unless both overlayEnabled and the score screen are active.
 * It then repaints and sleeps frameDelay milliseconds.
 */
package unnamed;

final class RenderThread extends Thread {

    private GameCanvas gameCanvas;

    RenderThread(GameCanvas gameCanvas) {
        this.gameCanvas = gameCanvas;
    }

    public final void run() {
        while (gameCanvas.running) {
            if (GameCanvas.suspended) {
            	gameCanvas.helper.stop();
            } else if (!GameCanvas.overlayEnabled || !ScoreSubmitScreen.active) {
            	gameCanvas.updateFrame();
            }
            gameCanvas.repaint();
            try {
                Thread.sleep(gameCanvas.frameDelay);
            } catch (Exception e) {
                System.out.println("时间错误");
            }
        }
    }
}
