package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏角色核心类 - 处理角色显示与动画
 * 承载角色的视觉呈现和动画控制
 */
public final class Hero {
    GameHelper helper = new GameHelper();


    Vector bullets = new Vector();
    int maxBullets = 5;


    GameState sprite;
    int frame = 0;
    int invulnerableTicks = 0;
    boolean facingLeft, active;
    int specialAttackCooldown = 0;
    int jumpVelocity = -11;
    boolean isAttacking;
    int shootingCooldown = 0;
    int GAME_VIEW_OFFSET = 30;
    int bulletType = 0;
    boolean shootingMode;
    boolean paused;
    int frameIdx = 0;
    int lastFrameIdx = 0;
    int scoreTimeCount = 7;
    Image[] bulletImages;
    boolean playTime;
    int frameCounter = 0;
    int colorState = 10;
    int maxHealth = 50;
    int health = 0;
    private int lowHealthPulse = 0;
    int lives = 3;
    Image statusBar;
    int kills = 0;
    int digitIndex = 3;
    private Image digitsImage;
    boolean specialAttackActive;
    /** 受伤后短暂无敌, 由游戏循环结束 */
    boolean invulnerable;
    int specialAttackRadius = 0;
    int specialAttackInterval = 100;

    /**
     * Health starts full: health equals maxHealth (50), and drawHud scales the health bar by
     * health/maxHealth. Sprite frames 0 to 2 all use the same "role/zhujue" image.
     */
    public Hero(SceneLayer scene) {
        health = maxHealth;
        statusBar = GameHelper.loadImage("/role/shuxingtiao.png");
        this.digitsImage = GameHelper.loadImage("/role/shuzi.png");
        this.sprite = new GameState();
        sprite.addSprite("OGL", AnimatedSprite.create("/role/zhujue.bsprite", 0, 0, (byte) 0), 0, 0);
        sprite.layer = 0;
        sprite.animations.frameSet.loadModuleMap(0, "role/zhujue");
        sprite.animations.frameSet.loadModuleMap(1, "role/zhujue");
        sprite.animations.frameSet.loadModuleMap(2, "role/zhujue");
        this.centerCamera(scene);

        this.bulletImages = new Image[3];

        // The index is appended after a literal "1", so j = 0..2 loads /zidan/11.png,
        // /zidan/12.png and /zidan/13.png. bulletType must stay within 0..2.
        for (int j = 0; j < this.bulletImages.length; j++)
            this.bulletImages[j] = GameHelper.loadImage(new StringBuffer("/zidan/1").append(j + 1).append(".png").toString());
    }

    public final void centerCamera(SceneLayer scene) {
        scene.map.setCamera(sprite.position.posX.getWhole(), sprite.position.posY.getWhole());
        TileMap.addObject(sprite);
    }


    /**
     * 渲染游戏场景
     */
    public final void drawScene(Graphics g, SceneLayer scene) {

        // Every bullet uses the same bulletType image, centred on the bullet's world x,y minus
        // the camera offset.
        for (int i = 0; i < this.bullets.size(); i++) {
            GameHelper.drawImageAt(g, this.bulletImages[this.bulletType], ((Bullet) this.bullets.elementAt(i)).x - scene.map.cameraX - this.bulletImages[this.bulletType].getWidth() / 2, ((Bullet) this.bullets.elementAt(i)).y - scene.map.cameraY - this.bulletImages[this.bulletType].getHeight() / 2);
        }

        // The circle alternates between yellow (0xFFFF00) when specialAttackRadius is a multiple of 4 and
        // red otherwise. It sits 25 px to the side and 45 px above the hero's reference point.
        if (this.specialAttackActive)
            GameHelper.fillCircle(g, (this.specialAttackRadius % 4 == 0) ? 16776960 : 16711680, true, this.facingLeft ? GameHelper.getX(this.sprite) - scene.map.cameraX + 25 : GameHelper.getX(this.sprite) - scene.map.cameraX - 25, GameHelper.getY(this.sprite) - scene.map.cameraY - 45, this.specialAttackRadius);

        // The HUD sits at the bottom unless the hero is in the lowest seventh of the screen, then
        // it moves to the top. For example, at height 320 the threshold is 320 - 45 = 275.
        drawHud(g, (GameHelper.getY(this.sprite) < GameCanvas.screenHeight - GameCanvas.screenHeight / 7) ? GameCanvas.screenHeight - this.statusBar.getHeight() : 0);
        this.helper.drawScrollingMessage(g);
    }


    /**
     * 绘制人物属性
     */
    public final void drawHud(Graphics g, int offsetY) {

        GameHelper.drawColoredRect(g, 0, true, 51, 5 + offsetY, 75, 10);
        // The bar is 75 px at full health, so health 25 of 50 gives 37 px.
        this.helper.drawGradient(g, 51, 5 + offsetY, (int) (75.0D * ((double) this.health / (double) this.maxHealth)), 10, 16711680, 16753152, 1);

        GameHelper.drawImageAt(g, this.statusBar, 0, offsetY);


        // 如果血量小于总血量的1/4
        if (this.health < this.maxHealth / 4) {
            // 红色闪动框
            this.lowHealthPulse++;
            // The frame grows outward by lowHealthPulse px on every side, cycling 1..20 and then
            // 0, which makes it flash.
            if(this.lowHealthPulse > 20){
                this.lowHealthPulse = 0;
            }
            GameHelper.drawColoredRect(g, 0xF73400, false, 51 - this.lowHealthPulse, 5 + offsetY - this.lowHealthPulse, 75 + (this.lowHealthPulse << 1), 10 + (this.lowHealthPulse << 1));
            GameHelper.drawColoredRect(g, 0xFF0000, false, 50 - this.lowHealthPulse, 4 + offsetY - this.lowHealthPulse, 77 + (this.lowHealthPulse << 1), 12 + (this.lowHealthPulse << 1));
        }

        // The digit image holds 10 equal cells. Shifting the source left by digitIndex cells shows
        // cell number digitIndex.
        GameHelper.drawImageClipped(g, this.digitsImage,161, 12 + offsetY, this.digitsImage.getWidth() / 10, this.digitsImage.getHeight(), -(this.digitIndex * this.digitsImage.getWidth() / 10), 0);

        GameHelper.drawText(g, String.valueOf(this.kills), 16753152, 190, 13 + offsetY - GameHelper.measureText("单", "小", "高") / 2, "小");

        this.helper.drawString(g, String.valueOf(this.lives), 16753152, 0, 37, 1 + offsetY, "小");

    }


    public final void reset() {
        this.frame = 0;
        this.frameIdx = 0;
        // Setting lastFrameIdx equal to frameIdx means no frame change is seen after a reset.
        this.lastFrameIdx = this.frameIdx;
    }
}
