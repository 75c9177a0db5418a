package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

/** G6 and P7: at the end of a game 是 submits the score to the platform, which records it for the player. */
public class ScoreTest {
	@AfterClass
	public static void stop() {
		Platform.stop();
	}

	@Test
	public void yesSubmitsTheScoreAndTheServerRecordsIt() throws Exception {
		Platform.start();
		Game.start();
		Game.newGame(GameCanvas.LAST_STAGE);
		ScoreSubmitScreen.totalScore = 700;
		Game.canvas.boss.health = 0;
		Game.frames(1);
		assertTrue(ScoreSubmitScreen.active);

		Game.key(-6); // 是
		ScoreSubmitScreen screen = (ScoreSubmitScreen) Phone.field(Game.canvas, "scoreScreen");
		assertTrue(((Boolean) Phone.field(screen, "submitted")).booleanValue());
		assertEquals(700, GameManager.data.score);
		assertEquals(1, GameManager.data.rank);

		Game.key(-7); // 返回
		assertEquals(GameCanvas.MENU, GameCanvas.state);
	}
}
