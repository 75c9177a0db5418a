package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏角色核心类 - 处理角色显示与动画
 * 承载角色的视觉呈现和动画控制
 */
public final class Hero {
    GameHelper panel = new GameHelper();


    Vector bullets = new Vector();
    int bulletCount = 5;


    GameState hero;
    int frame = 0;
    int tick = 0;
    boolean facingLeft, active;
    int attackFrame = 0;
    int jumpOffset = -11;
    boolean isAttacking;
    int shootingCooldown = 0;
    int GAME_VIEW_OFFSET = 30;
    int bulletFrame = 0;
    boolean shootingMode;
    boolean paused;
    int frameIdx = 0;
    int lastFrameIdx = 0;
    int scoreTimeCount = 7;
    Image[] bulletImages;
    boolean playTime;
    int frameCounter = 0;
    int colorState = 10;
    int LEVELUP = 50;
    int don = 0;
    private int PAUSE_DURATION = 0;
    int playerState = 3;
    Image statusBar;
    int life = 0;
    int fontSize = 3;
    private Image WARN_COLOR;
    boolean PRE_AT;
    /** 受伤后短暂无敌, 由游戏循环结束 */
    boolean reloading;
    int effectPlayed = 0;
    int AT_INTER = 100;

    /**
     * Health starts full: don equals LEVELUP (50), and drawHud scales the health bar by
     * don/LEVELUP. Sprite frames 0 to 2 all use the same "role/zhujue" image.
     */
    public Hero(SceneLayer scene) {
        don = LEVELUP;
        statusBar = GameHelper.loadImage("/role/shuxingtiao.png");
        this.WARN_COLOR = GameHelper.loadImage("/role/shuzi.png");
        this.hero = new GameState();
        GameState star = hero;
        AnimatedSprite pirates = AnimatedSprite.create("/role/zhujue.bsprite", 0, 0, (byte) 0);
        GameState classFrames = star;
        classFrames.addSprite("OGL", pirates, 0, 0);
        classFrames.layer = 0;
        classFrames = star;
        classFrames.animations.frameSet.loadModuleMap(0, "role/zhujue");
        classFrames.animations.frameSet.loadModuleMap(1, "role/zhujue");
        classFrames.animations.frameSet.loadModuleMap(2, "role/zhujue");
        this.centerCamera(scene);

        this.bulletImages = new Image[3];

        // The index is appended after a literal "1", so j = 0..2 loads /zidan/11.png,
        // /zidan/12.png and /zidan/13.png. bulletFrame must stay within 0..2.
        for (int j = 0; j < this.bulletImages.length; j++)
            this.bulletImages[j] = GameHelper.loadImage(new StringBuffer("/zidan/1").append(j + 1).append(".png").toString());
    }

    public final void centerCamera(SceneLayer scene) {
        scene.camera.setCamera(hero.position.posX.getWhole(), hero.position.posY.getWhole());
        TileMap.addObject(hero);
    }


    /**
     * 渲染游戏场景
     */
    public final void drawScene(Graphics g, SceneLayer scene) {

        // Every bullet uses the same bulletFrame image, centred on the bullet's world x,y minus
        // the camera offset.
        for (int i = 0; i < this.bullets.size(); i++) {
            GameHelper.drawImageAt(g, this.bulletImages[this.bulletFrame], ((Bullet) this.bullets.elementAt(i)).x - scene.camera.cameraX - this.bulletImages[this.bulletFrame].getWidth() / 2, ((Bullet) this.bullets.elementAt(i)).y - scene.camera.cameraY - this.bulletImages[this.bulletFrame].getHeight() / 2);
        }

        // The circle alternates between yellow (0xFFFF00) when effectPlayed is a multiple of 4 and
        // red otherwise. It sits 25 px to the side and 45 px above the hero's reference point.
        if (this.PRE_AT)
            GameHelper.fillCircle(g, (this.effectPlayed % 4 == 0) ? 16776960 : 16711680, true, this.facingLeft ? GameHelper.getLeftCount(this.hero) - scene.camera.cameraX + 25 : GameHelper.getLeftCount(this.hero) - scene.camera.cameraX - 25, GameHelper.getRightCount(this.hero) - scene.camera.cameraY - 45, this.effectPlayed);

        // The HUD sits at the bottom unless the hero is in the lowest seventh of the screen, then
        // it moves to the top. For example, at height 320 the threshold is 320 - 45 = 275.
        drawHud(g, (GameHelper.getRightCount(this.hero) < GameCanvas.screenHeight - GameCanvas.screenHeight / 7) ? GameCanvas.screenHeight - this.statusBar.getHeight() : 0);
        this.panel.drawScrollingMessage(g);
    }


    /**
     * 绘制人物属性
     */
    public final void drawHud(Graphics g, int offsetY) {

        GameHelper.drawColoredRect(g, 0, true, 51, 5 + offsetY, 75, 10);
        // The bar is 75 px at full health, so don 25 of 50 gives 37 px.
        this.panel.drawGradient(g, 51, 5 + offsetY, (int) (75.0D * ((double) this.don / (double) this.LEVELUP)), 10, 16711680, 16753152, 1);

        GameHelper.drawImageAt(g, this.statusBar, 0, offsetY);


        // 如果血量小于总血量的1/4
        if (this.don < this.LEVELUP / 4) {
            // 红色闪动框
            this.PAUSE_DURATION++;
            // The frame grows outward by PAUSE_DURATION px on every side, cycling 1..20 and then
            // 0, which makes it flash.
            if(this.PAUSE_DURATION > 20){
                this.PAUSE_DURATION = 0;
            }
            GameHelper.drawColoredRect(g, 0xF73400, false, 51 - this.PAUSE_DURATION, 5 + offsetY - this.PAUSE_DURATION, 75 + (this.PAUSE_DURATION << 1), 10 + (this.PAUSE_DURATION << 1));
            GameHelper.drawColoredRect(g, 0xFF0000, false, 50 - this.PAUSE_DURATION, 4 + offsetY - this.PAUSE_DURATION, 77 + (this.PAUSE_DURATION << 1), 12 + (this.PAUSE_DURATION << 1));
        }

        // The digit image holds 10 equal cells. Shifting the source left by fontSize cells shows
        // cell number fontSize.
        GameHelper.drawImageClipped(g, this.WARN_COLOR,161, 12 + offsetY, this.WARN_COLOR.getWidth() / 10, this.WARN_COLOR.getHeight(), -(this.fontSize * this.WARN_COLOR.getWidth() / 10), 0);

        GameHelper.drawText(g, new StringBuffer(String.valueOf(this.life)).toString(), 16753152, 190, 13 + offsetY - GameHelper.measureText("单", "小", "高") / 2, "小");

        this.panel.drawString(g, new StringBuffer(String.valueOf(this.playerState)).toString(), 16753152, 0, 37, 1 + offsetY, "小");

    }


    public final void reset() {
        this.frame = 0;
        this.frameIdx = 0;
        // Setting lastFrameIdx equal to frameIdx means no frame change is seen after a reset.
        this.lastFrameIdx = this.frameIdx;
    }
}
