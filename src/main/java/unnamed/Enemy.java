/*
 * Builds an enemy's starting state from a type code. The constructor looks up attack power, hit
 * points and fire interval in a fixed table and attaches one animated sprite to a new GameState.
 * bulletImages is static, so the first Enemy constructed loads it and every later instance shares
 * that array. The other fields hold counters, a bullet Vector and defaults for range and reload
 * time, none of which the constructor changes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class Enemy {
    GameHelper helper = new GameHelper();
	Vector bullets = new Vector();
	int spawnX = 0;
	int type = 0;
	GameState sprite;
	int shotCounter = 0;
	int fireInterval = 0;
	int range = 200;
	int moveCounter = 0;
	int reloadTime = 30;
	boolean alive;
	public static Image[] bulletImages;
	int hitPoints = 0;
	int ammo = 0;
	int attackPower = 0;
	
	
	public Enemy(int x, int type) {
		// Only the first construction loads the images, one per index i, from /zidan/(i+1).png, so
		// from 1.png to 4.png.
		if(bulletImages == null){
			bulletImages = new Image[4];
			for (int i = 0; i < bulletImages.length; i++) {
				bulletImages[i] = GameHelper.loadImage("/zidan/" + (i + 1) + ".png");
			}
		}
		
		sprite = new GameState();
		// Types 0 to 9 each pick their stats and a sprite file. Any other type falls to default,
		// which leaves attackPower, hitPoints and fireInterval at 0 and adds no sprite to the
		// GameState.
		switch (type) {
		case 0:
			attackPower = 2;
			hitPoints = 3;
			fireInterval = 3;
			sprite.addSprite("", AnimatedSprite.create("/NPC/guai1.bsprite", 0, 0, (byte) 0), 0, 0);
			break;
		case 1:
			attackPower = 4;
			hitPoints = 4;
			fireInterval = 2;
			sprite.addSprite("", AnimatedSprite.create("/NPC/guai2.bsprite", 0, 0, (byte) 0), 0, 0);
			break;
		case 2:
			attackPower = 6;
			hitPoints = 5;
			fireInterval = 1;
			sprite.addSprite("", AnimatedSprite.create("/NPC/guai5.bsprite", 0, 0, (byte) 0), 0, 0);
			break;
		case 3:
			attackPower = 10;
			hitPoints = 3;
			fireInterval = 3;
			sprite.addSprite("", AnimatedSprite.create("/NPC/guai7.bsprite", 0, 0, (byte) 0), 0, 0);
			break;
		case 4:
			attackPower = 14;
			hitPoints = 8;
			fireInterval = 1;
			sprite.addSprite("", AnimatedSprite.create("/NPC/tank1.bsprite", 0, 0, (byte) 0), 0, 0);
			break;
		case 5:
			attackPower = 16;
			hitPoints = 10;
			fireInterval = 2;
			sprite.addSprite("", AnimatedSprite.create("/NPC/tank2.bsprite", 0, 0, (byte) 0), 0, 0);
			break;
		case 6:
			attackPower = 8;
			hitPoints = 5;
			fireInterval = 3;
			sprite.addSprite("", AnimatedSprite.create("/NPC/guai3.bsprite", 0, 0, (byte) 0), 0, 0);
			break;
		case 7:
			attackPower = 6;
			hitPoints = 4;
			fireInterval = 2;
			sprite.addSprite("", AnimatedSprite.create("/NPC/guai4.bsprite", 0, 0, (byte) 0), 0, 0);
			break;
		case 8:
			attackPower = 15;
			hitPoints = 10;
			fireInterval = 2;
			sprite.addSprite("", AnimatedSprite.create("/NPC/guai6.bsprite", 0, 0, (byte) 0), 0, 0);
			break;
		case 9:
			attackPower = 2;
			hitPoints = 3;
			fireInterval = 4;
			sprite.addSprite("", AnimatedSprite.create("/NPC/guai8.bsprite", 0, 0, (byte) 0), 0, 0);
			break;
		default:
			break;
		}
		// These are assigned after the switch, so type keeps the caller's value even when it
		// matched no case.
		this.type = type;
		this.spawnX = x;
	}
}
