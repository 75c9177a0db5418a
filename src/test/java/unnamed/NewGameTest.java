/*
 * Starts GameMIDlet, selects the first menu entry with -5 and checks that play starts on stage 1:
 * three enemies, no Boss, a tile map 60 wide and the hero at y 272.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** G3: 游戏开始 starts stage 1 when nothing is saved (a saved stage: PlayTest). */
public class NewGameTest {
	@Test
	public void startsStageOneWhenNothingIsSaved() {
		Game.start();
		Game.key(-5);
		assertEquals(GameCanvas.PLAY, GameCanvas.state);
		GameCanvas canvas = Game.canvas;
		// The scene may still be null right after the key, so the test waits for it and its
		// enemies.
		assertTrue(Phone.waitFor(() -> canvas.scene != null && canvas.scene.enemies.size() == 3));
		assertEquals(1, canvas.stage);
		assertNull(canvas.boss);
		assertEquals(60, TileMap.mapWidth);
		assertEquals(272, Game.heroY());
	}
}
