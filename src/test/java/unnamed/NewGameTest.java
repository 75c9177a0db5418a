package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** G3: 游戏开始 starts stage 1 when nothing is saved, else the saved stage. */
public class NewGameTest {
	@Test
	public void startsStageOneThenTheSavedStage() {
		Game.start();
		Game.key(-5);
		Phone.sleep(400);
		assertEquals(GameCanvas.PLAY, GameCanvas.state);
		GameCanvas canvas = Game.canvas;
		assertEquals(1, canvas.stage);
		assertEquals(3, canvas.scene.sprites.size());
		assertNull(canvas.boss);
		assertEquals(60, TileMap.mapWidth);
		assertEquals(272, Game.heroY());

		Game.newGame(3);
		assertEquals(3, canvas.stage);
		assertEquals(5, canvas.scene.sprites.size());
		assertTrue(((Enemy) canvas.scene.sprites.elementAt(0)).type == 4);
	}
}
