/*
 * Holds images and timing values for a logo screen. The constructor loads two logo images only
 * when GameCanvas.wideLayout is set. It records startTime in both branches. bannerImages,
 * logoOffsets and the frame and timer fields stay at their default values here.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class LogoScreen {
    private GameHelper helper = new GameHelper();
	Image logo;
    Image[] logos = new Image[3];
    Image[] bannerImages = new Image[3];
    int logoFrame = 0;
    boolean logoDone;
    int logoTimer = 0;
    long startTime = 0;
    int[] logoOffsets = new int[3];
    
	public LogoScreen() {
		
	        if (GameCanvas.wideLayout) {
	                /**
	                 * 横屏下的标题以及介绍
	                 */
	                logos[0] = GameHelper.loadImage("/logo/logo0.png");
	                // Screens taller than 300 pixels load mingzi.png; all others load mingzi2.png.
	                if (GameCanvas.screenHeight > 300) {
	                        logos[1] = GameHelper.loadImage("/logo/mingzi.png");
	                } else {
	                        logos[1] = GameHelper.loadImage("/logo/mingzi2.png");
	                }
	                startTime =  GameHelper.currentTime();
	        } else {
	                /**
	                 * 非横屏
	                 */
                        startTime =  GameHelper.currentTime();
	        }
	}
}
