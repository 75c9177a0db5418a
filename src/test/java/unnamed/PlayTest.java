/*
 * Runs GameMIDlet once on a 320x240 screen; each play test starts a fresh stage with Game.newGame
 * and advances the canvas a set number of frames with Game.frames. Test cases are set up directly:
 * sprites are moved, and hero or Boss fields such as health, lives and invulnerability are
 * written. Movement holds a key with keyPressed and keyReleased across frames, while Game.key
 * sends single presses. The last three tests check FixedPoint's text and SpriteSheet loading on
 * their own, without the frame loop.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

/** G4 and the rules of play on the wide screen: moves, shots, hits, invulnerability, lives, stage clear and the Boss. */
public class PlayTest {
	static GameCanvas canvas;

	@BeforeClass
	public static void start() {
		Game.start(320, 240);
		canvas = Game.canvas;
	}

	@Test
	public void heroWalksJumpsAndShootsAnEnemyDown() {
		Game.newGame(1);
		int x = Game.heroX();
		canvas.keyPressed(-4);
		Game.frames(40);
		canvas.keyReleased(-4);
		// Holding right for 40 frames moves the hero 120 pixels, 3 per frame.
		assertEquals(x + 120, Game.heroX());
		// The camera keeps the hero centred: cameraX is heroX minus 160 on this 320-wide screen.
		assertEquals(Game.heroX() - GameCanvas.screenWidth / 2, canvas.scene.map.cameraX);

		Game.key(-1);
		Game.frames(3);
		// Three frames after the jump the hero is above the ground line at y 272, and within 30
		// more frames it has landed again.
		assertTrue(Game.heroY() < 272);
		Game.frames(30);
		assertEquals(272, Game.heroY());

		Enemy e = (Enemy) canvas.scene.enemies.elementAt(0);
		// Puts the enemy on the ground 60 pixels in front of the hero so that each shot hits it.
		Game.move(e.sprite, Game.heroX() + 60, 272);
		int enemies = canvas.scene.enemies.size();
		// One shot per hit point; the 10 frames after each one let that bullet hit before the next
		// shot, so only one bullet is in flight.
		for (int hits = e.hitPoints; hits > 0; hits--) {
			Game.key(-5);
			Game.frames(1);
			assertEquals(1, canvas.hero.bullets.size());
			Game.frames(10);
		}
		assertFalse(e.alive);
		assertEquals(enemies - 1, canvas.scene.enemies.size());
		assertEquals(1, canvas.scene.effects.size());
		assertEquals(100, ScoreSubmitScreen.totalScore);
		assertEquals(1, canvas.hero.kills);
	}

	@Test
	public void enemyShotCostsHealthThenReloadingShieldsForAMoment() {
		Game.newGame(1);
		Game.frames(1);
		Enemy e = (Enemy) canvas.scene.enemies.elementAt(0);
		Game.shootHero(e);
		Game.frames(1);
		assertEquals(canvas.hero.maxHealth - e.attackPower, canvas.hero.health);
		// The first hit makes the hero invulnerable, so the second shot below costs no health.
		assertTrue(canvas.hero.invulnerable);

		Game.shootHero(e);
		Game.frames(1);
		assertEquals(canvas.hero.maxHealth - e.attackPower, canvas.hero.health);
		// After ten frames the shield has worn off and the third shot takes attackPower again, 2 *
		// attackPower in all.
		Game.frames(10);
		assertFalse(canvas.hero.invulnerable);
		Game.shootHero(e);
		Game.frames(1);
		assertEquals(canvas.hero.maxHealth - 2 * e.attackPower, canvas.hero.health);
	}

	@Test
	public void enemiesFireOnlyWhenTheHeroIsInRange() {
		Game.newGame(1);
		Enemy e = (Enemy) canvas.scene.enemies.elementAt(0);
		// Ten pixels outside range the enemy fires nothing for more than ten fire intervals;
		// twenty pixels inside range it fires once in the same time.
		Game.move(e.sprite, Game.heroX() + e.range + 10, 272);
		Game.frames(e.fireInterval * 10 + 1);
		assertEquals(0, e.bullets.size());
		Game.move(e.sprite, Game.heroX() + e.range - 20, 272);
		Game.frames(e.fireInterval * 10);
		assertEquals(1, e.bullets.size());
	}

	@Test
	public void losingAllHealthCostsALifeAndTheLastLifeEndsTheGame() {
		Game.newGame(1);
		Enemy e = (Enemy) canvas.scene.enemies.elementAt(0);
		// With health at 1, one shot costs a life: lives drop to 2 and health is refilled to
		// maxHealth.
		canvas.hero.health = 1;
		Game.shootHero(e);
		Game.frames(1);
		assertEquals(2, canvas.hero.lives);
		assertEquals(canvas.hero.maxHealth, canvas.hero.health);
		assertFalse(ScoreSubmitScreen.active);

		canvas.hero.lives = 1;
		canvas.hero.health = 1;
		// The previous hit left the hero invulnerable, and without this reset the killing shot
		// would do nothing.
		canvas.hero.invulnerable = false;
		Game.shootHero(e);
		Game.frames(1);
		assertTrue(ScoreSubmitScreen.active);

		Game.key(-7); // 否 closes the score screen
		assertFalse(ScoreSubmitScreen.active);
		assertEquals(GameCanvas.MENU, GameCanvas.state);
		assertNull(canvas.scene);
	}

	@Test
	public void clearedStageSavesAndLoadsTheNextStage() {
		Game.newGame(2);
		Game.frames(1);
		for (int i = 0; i < canvas.scene.enemies.size(); i++) {
			// Each enemy is placed 25 pixels behind the hero, within reach of the special attack.
			Game.move(((Enemy) canvas.scene.enemies.elementAt(i)).sprite, Game.heroX() - 25, 272);
		}
		Game.key(-2); // the special attack
		Game.frames(31);
		// Clearing stage 2 saves 3 under the duqu0 record, loads stage 3 with five enemies and
		// puts the hero back at x 40.
		assertEquals(3, canvas.stage);
		assertEquals(3, GameHelper.loadLongRecord(GameCanvas.appName + "duqu0"));
		assertEquals(5, canvas.scene.enemies.size());
		assertEquals(40, Game.heroX());
	}

	@Test
	public void lastStageIsTheBossFightAndBeatingTheBossEndsTheGame() {
		Game.newGame(GameCanvas.LAST_STAGE);
		// The Boss stage has no ordinary enemies, and five frames in, the game is not yet over.
		assertEquals(0, canvas.scene.enemies.size());
		Game.frames(5);
		assertFalse(ScoreSubmitScreen.active);
		// the Boss works in screen coordinates, the hero in the map's
		assertEquals(0, canvas.scene.map.cameraX);
		assertEquals(0, canvas.scene.map.cameraY);
		canvas.boss.health = 1;
		int bossX = (Integer) Phone.field(canvas.boss, "x");
		int bossY = (Integer) Phone.field(canvas.boss, "y");
		// With the camera at 0, 0, the hero can be placed in map coordinates 20 right of and 50
		// below the Boss's screen position, where its shot hits; at health 1 that one hit ends the
		// game.
		Game.move(canvas.hero.sprite, bossX + 20, bossY + 50);
		Game.key(-5);
		Game.frames(1);
		assertTrue(ScoreSubmitScreen.active);
	}

	@Test
	public void fixedPointPrintsThreeFractionDigitsAndTheSign() {
		FixedPoint p = new FixedPoint();
		// The value has 8 fraction bits: 517 is 2 + 5/256, about 2.0195, which prints as 2.019
		// with three digits and no rounding up.
		p.value = 2 * 256 + 5;
		assertEquals("2.019", p.toString());
		p.value = -384;
		assertEquals("-1.501", p.toString());
	}

	@Test
	public void spriteSheetParsesAStreamThatReturnsFewerBytesPerRead() throws Exception {
		byte[] file = Files.readAllBytes(Paths.get("src/main/resources/role/zhujue.bsprite"));
		// A stream that returns at most 16 bytes per read, so parsing must keep reading until it
		// has the full length.
		InputStream slow = new ByteArrayInputStream(file) {
			public synchronized int read(byte[] b, int off, int len) {
				return super.read(b, off, Math.min(len, 16));
			}
		};
		SpriteSheet sheet = new SpriteSheet();
		Method parse = SpriteSheet.class.getDeclaredMethod("parseData", InputStream.class, int.class);
		parse.setAccessible(true);
		assertEquals(Boolean.TRUE, parse.invoke(sheet, slow, file.length));
		// The result must match the pixel data of a sheet loaded normally through create.
		assertArrayEquals((byte[]) Phone.field(SpriteSheet.create("/role/zhujue.bsprite"), "pixelData"), (byte[]) Phone.field(sheet, "pixelData"));
	}

	@Test
	public void missingModuleMapLeavesTheSheetAsItWas() {
		SpriteSheet sheet = SpriteSheet.create("/role/zhujue.bsprite");
		// Loading a module map that the sheet cannot find leaves slot 3 of moduleMaps null.
		sheet.loadModuleMap(3, "role/zhujue");
		assertNull(((int[][]) Phone.field(sheet, "moduleMaps"))[3]);
	}
}
