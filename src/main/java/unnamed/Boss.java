/*
 * Boss enemy stepped once per frame by update(hero). It picks a random state after stateInterval
 * patrol frames, moves or fires Bullets for that state, and moves and culls its shots. It then
 * settles damage both ways through the hero's bullets, special attack, invulnerable flag, health
 * and sprite rect. draw paints the boss, its shots and a health bar along the top.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Boss {
	/**
	 * Shared by all instances for randomInt.
	 */
	private static GameHelper helper = new GameHelper();

	private Vector shots = new Vector();
	private int x = 0;
	private int y = 20;
	private int width = 0;
	private int height = 0;
	private int speed = 1;
	private boolean movingRight;
	int health = 0;
	private int maxHealth = 1000;
	private Image image;
	private Image bulletImage;
	/**
	 * Counts only frames in state 0; at 10 a new random state is drawn.
	 */
	private int stateTimer = 0;
	private int stateInterval = 10;
	private int state = 0;
	// 进度
	private int attackProgress = 0;

	public Boss() {
		health = maxHealth;
		image = GameHelper.loadImage("/NPC/2.png");
		bulletImage = GameHelper.loadImage("/NPC/3.png");
		width = image.getWidth();
		height = image.getHeight();
	}

	public final void update(Hero hero) {
		if (stateTimer >= stateInterval) {
			stateTimer = 0;
			state = helper.randomInt(0, 10);
		}
		// Every state other than 0 sets state back to 0 itself, so stateTimer and the new draw
		// only run while patrolling.
		switch (state) {
		case 0:
			stateTimer++;
			x += movingRight ? speed : -speed;
			break;
		// Burst: move to within 4 px of center and descend until the center is at a third of the
		// screen height. Then fire one shot per frame at 50, 100 ... 400, eight in all, rise to y
		// 20 and patrol.
		case 3:
			if (attackProgress >= 360) {
				if (y > 20) {
					y -= speed;
				} else {
					y = 20;
					state = 0;
					attackProgress = 0;
				}
			} else {
				if (x + width / 2 > GameCanvas.screenWidth / 2 + 4) {
					movingRight = false;
					x -= speed;
				} else if (x + width / 2 < GameCanvas.screenWidth / 2 - 4) {
					movingRight = true;
					x += speed;
				} else {
					if (y + height / 2 < GameCanvas.screenHeight / 3) {
						y += speed;
					} else {
						if (attackProgress < 360) {
							attackProgress += 50;
							shots.addElement(new Bullet(x + width / 2, y + height
									- 10, attackProgress, 0));
						}
					}
				}
			}
			break;
		// Same burst, descending to half the screen height and firing 50 to 1000, twenty shots.
		case 4:
			if (attackProgress >= 1000) {
				if (y > 20) {
					y -= speed;
				} else {
					y = 20;
					state = 0;
					attackProgress = 0;
				}
			} else {
				if (x + width / 2 > GameCanvas.screenWidth / 2 + 4) {
					movingRight = false;
					x -= speed;
				} else if (x + width / 2 < GameCanvas.screenWidth / 2 - 4) {
					movingRight = true;
					x += speed;
				} else {
					if (y + height / 2 < GameCanvas.screenHeight / 2) {
						y += speed;
					} else {
						if (attackProgress < 1000) {
							attackProgress += 50;
							shots.addElement(new Bullet(x + width / 2, y + height
									- 10, attackProgress, 0));
						}
					}
				}
			}
			break;
		// One shot with randomInt(0, 180) as its third argument, then straight back to patrol;
		// state 2 fires nothing.
		case 1:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			shots.addElement(new Bullet(x + width / 2, y + height - 10, helper
					.randomInt(0, 180), 0));
			state = 0;

			break;
		case 2:
			state = 0;
			break;
		}
		// Checked after the move, so x may pass an edge by up to speed before turning.
		if (x <= 0) {
			movingRight = true;
		} else if (x >= GameCanvas.screenWidth - width) {
			movingRight = false;
		}
		// The y update is given the x already updated in this pass.
		for (int i = 0; i < shots.size(); i++) {
			((Bullet) shots.elementAt(i)).step++;
			((Bullet) shots.elementAt(i)).x = GameHelper.projectCoordinate("x",
					((Bullet) shots.elementAt(i)).x,
					((Bullet) shots.elementAt(i)).y,
					((Bullet) shots.elementAt(i)).step,
					((Bullet) shots.elementAt(i)).angle);
			((Bullet) shots.elementAt(i)).y = GameHelper.projectCoordinate("y",
					((Bullet) shots.elementAt(i)).x,
					((Bullet) shots.elementAt(i)).y,
					((Bullet) shots.elementAt(i)).step,
					((Bullet) shots.elementAt(i)).angle);
		}
		for (int i = 0; i < shots.size(); i++) {
			if (((Bullet) shots.elementAt(i)).x < -20
					|| ((Bullet) shots.elementAt(i)).x > GameCanvas.screenWidth + 20
					|| ((Bullet) shots.elementAt(i)).y < -20
					|| ((Bullet) shots.elementAt(i)).y > GameCanvas.screenHeight + 20) {
				// i-- makes the element shifted into slot i get checked too.
				shots.removeElementAt(i--);
			}
		}
		// The hero's special attack drains 1 health per frame.
		if (hero.specialAttackActive) {
			health--;
		}

		// At most one hero bullet is handled per frame; its damage is bulletType + 1.
		for (int i = 0; i < hero.bullets.size(); i++) {
			int[] rect;
			(rect = new int[4])[0] = ((Bullet) hero.bullets.elementAt(i)).x;
			rect[1] = ((Bullet) hero.bullets.elementAt(i)).y;
			rect[2] = hero.bulletImages[hero.bulletType].getWidth();
			rect[3] = hero.bulletImages[hero.bulletType].getHeight();
			if (GameHelper.rectsIntersect(x, y, width,
					height, rect[0], rect[1], rect[2], rect[3])) {
				// Breaking right after removal keeps the loop index valid.
				health -= hero.bulletType + 1;
				hero.bullets.removeElementAt(i);
				break;
			}
		}
		// While invulnerable, the hero takes no damage. A hit sets invulnerable and costs 5 hp. The hero
		// rect holds corners, so width is right minus left.
		if (!hero.invulnerable) {
			for (int i = 0; i < shots.size(); i++) {
				int[] heroRect = GameHelper.getRect(hero.sprite);
				int[] bulletRect;
				(bulletRect = new int[4])[0] = ((Bullet) shots.elementAt(i)).x;
				bulletRect[1] = ((Bullet) shots.elementAt(i)).y;
				bulletRect[2] = bulletImage.getWidth();
				bulletRect[3] = bulletImage.getHeight();
				if (GameHelper
						.rectsIntersect(heroRect[0], heroRect[1], heroRect[2]
								- heroRect[0], heroRect[3] - heroRect[1],
								bulletRect[0], bulletRect[1], bulletRect[2],
								bulletRect[3])) {
					hero.invulnerable = true;
					hero.health -= 5;
					shots.removeElementAt(i);
					break;
				}
			}

		}
		// Body contact uses the boss rect minus its bottom 30 px and costs 2 health; a bullet hit
		// earlier in this frame already set invulnerable and skips it.
		int[] heroRect = GameHelper.getRect(hero.sprite);
		if (!hero.invulnerable
				&& GameHelper.rectsIntersect(heroRect[0], heroRect[1], heroRect[2]
						- heroRect[0], heroRect[3] - heroRect[1], x, y,
						width, height - 30)) {
			hero.invulnerable = true;
			hero.health -= 2;
		}
	}

	public final void draw(Graphics graphics) {
		GameHelper.drawImageAt(graphics, image, x, y);
		for (int i = 0; i < shots.size(); i++) {
			GameHelper.drawImageAt(graphics, bulletImage, ((Bullet) shots.elementAt(i)).x
					- bulletImage.getWidth() / 2,
					((Bullet) shots.elementAt(i)).y
							- bulletImage.getHeight() / 2);

		}
		// Background bar, red fill, then white outline, each 10 px high.
		GameHelper.drawColoredRect(graphics, 7631988, true, 0, 0,
				GameCanvas.screenWidth, 10);
		// Fill width is (screenWidth - 2) * health / maxHealth, e.g. 238 * 500 / 1000 = 119 px on
		// a 240 px screen.
		GameHelper.drawColoredRect(graphics, 16711680, true, 0, 0,
				(int) ((GameCanvas.screenWidth - 2) * ((double) health / (double) maxHealth)), 10);
		GameHelper.drawColoredRect(graphics, 16777215, false, 0, 0,
				GameCanvas.screenWidth - 2, 10);
	}
}
