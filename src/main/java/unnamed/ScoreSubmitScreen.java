/*
 * Shows a full-screen prompt with totalScore while the static active flag is set, asking whether
 * to submit the score. Soft key -6 submits the score once through GameManager and switches to a
 * confirmation message. Soft key -7 closes the prompt and clears submitted for the next use.
 * RenderThread reads active and skips frame updates while it and overlayEnabled are both set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScoreSubmitScreen extends LayerBase {

    public static int totalScore = 0;

    public static boolean active = false;

    private boolean submitted = false;

    public ScoreSubmitScreen(int titleId, String optMessage, String successMsg) {
        GameManager.setup(titleId, optMessage, successMsg);
        GameManager.setSoftKeys(-6, -7);
        GameManager.loadUserData();
    }

    public final void paintScreen(Graphics g) {
    	String nums;
        if (active) {
        	GameHelper.drawColoredRect(g, 0, true, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        	if (!submitted) {
        		nums = "您当前积分为:" + totalScore;
        		String[] strArray = {nums, "是否提交成绩?", "选择 是 提交成绩"};
        		helper.drawWrappedText(g, strArray, 0xFFFFFF, 1, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 30, "小", 50);
        		GameHelper.drawTextAligned(g, "是", 0xFFFFFF, 0.0D, 1.0D, "左下", "小");
        		GameHelper.drawTextAligned(g, "否", 0xFFFFFF, 1.0D, 1.0D, "右下", "小");
        		return;
        	}
        	nums = "成绩已经提交!";
        	String[] strArray = {nums};
        	helper.drawWrappedText(g, strArray, 0xFFFFFF, 1, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 30, "小", 50);
        	GameHelper.drawTextAligned(g, "返回", 0xFFFFFF, 1.0D, 1.0D, "右下", "小");
        	return;
        }
    }

    /**
     * When TimedBox reports it is loaded, the GameManager screen is shown on the midlet; otherwise
     * user data is loaded again.
     */
    public static void showNext() {
        if (TimedBox.isLoaded()) {
        	GameManager.show(GameCanvas.midlet);
        } else {
        	GameManager.loadUserData();
        }
    }

    public final void handleCommand(int keyCode) {
        if (active) {
            // The submitted flag stops a second submission, and the left key does nothing after
            // the first one.
            if (keyCode == -6 && !submitted) {
            	GameManager.submitScore(totalScore);
                submitted = true;
                return;
            }
            if (keyCode == -7) {
                active = false;
                submitted = false;
            }
        }
    }
}
