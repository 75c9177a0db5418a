/*
 * Draws one step of a full-screen transition per call, so callers call it each frame until it
 * returns false; it returns true while running. type picks one of five effects, 0 to 4, and
 * reverse plays the opposite direction; any other type draws nothing and returns true. Progress
 * lives in static offset (types 0, 3, 4) and step (types 1, 2). So only one transition can run at
 * once, and it resets only on its false return.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScreenTransition {
	private static GameHelper helper = new GameHelper();
	private static int offset = 0;
	private static int step = 0;
	/**
	 * Grid spacing for types 1 to 4 and the per-call advance for types 1, 3 and 4.
	 */
	private static int cellSize = 20;

	public static boolean drawTransition(Graphics graphics, Image image, boolean reverse, int type) {
		switch (type) {
		case 0:
			int screenHeight2;
			// Reverse: the first call sets offset to the screen width, and later calls shrink it
			// by a tenth of the width. Reaching 0 returns false without drawing.
			if (reverse) {
				if (offset == 0) {
					offset = GameCanvas.screenWidth;
				} else {
					offset -= GameCanvas.screenWidth / 10;
					if (offset <= 0) {
						offset = 0;
						return false;
					}
				}
			} else {
				// Forward: offset grows by a tenth of the width; with width 240 that is 10 drawn
				// calls, and the 11th paints black and returns false.
				if (offset >= GameCanvas.screenWidth) {
					offset = 0;
					GameHelper.drawColoredRect(graphics, 0, true, 0, 0,
							GameCanvas.screenWidth, GameCanvas.screenHeight);
					return false;
				} else {
					offset += GameCanvas.screenWidth / 10;
				}
			}
			GameHelper.drawColoredRect(graphics, 0, true, 0, 0, GameCanvas.screenWidth,
					GameCanvas.screenHeight);
			// Each one-pixel row is drawn shifted by offset on even rows and by -offset on odd
			// rows, so the image splits into interleaved strips.
			for (screenHeight2 = 0; screenHeight2 < GameCanvas.screenHeight; screenHeight2++) {
				GameHelper.drawImageClipped(graphics, image, screenHeight2 % 2 == 0 ? offset : -offset,
						screenHeight2, GameCanvas.screenWidth, 1, 0, -screenHeight2);
			}
			break;
		case 1:
			int cellIndex;

			int cellIndex2;
			if (reverse) {
				// With height 320, step runs 0, 20 ... 620 over 32 drawn calls and the 33rd
				// returns false.
				if (step < GameCanvas.screenHeight << 1) {
					for (cellIndex = 0; cellIndex < GameCanvas.screenWidth / cellSize + 1; cellIndex++) {
						for (cellIndex2 = 0; cellIndex2 < GameCanvas.screenHeight / cellSize + 1; cellIndex2++) {
							GameHelper.drawColoredRect(graphics, 0, true, cellIndex * cellSize
									+ (cellSize / 2 - cellIndex2), cellIndex2 * cellSize
									- GameCanvas.screenHeight + step, cellIndex2 << 1, cellIndex2 << 1);

						}
					}
					// The band covers from step down and shrinks as step grows, while the squares,
					// sized twice their row index, move down with it.
					GameHelper.drawColoredRect(graphics, 0, true, 0, step, GameCanvas.screenWidth,
							GameCanvas.screenHeight - step);
					step += cellSize;
				} else {
					step = 0;
					return false;
				}
			} else if (step < GameCanvas.screenHeight << 1) {
				for (screenHeight2 = 0; screenHeight2 < GameCanvas.screenWidth / cellSize + 1; screenHeight2++) {
					for (cellIndex = 0; cellIndex < GameCanvas.screenHeight / cellSize + 1; cellIndex++) {
						GameHelper.drawColoredRect(graphics, 0, true, screenHeight2 * cellSize
								+ (cellSize / 2 - cellIndex), cellIndex * cellSize
								+ GameCanvas.screenHeight - step, cellIndex << 1, cellIndex << 1);

					}
				}
				// The band starts at 2 * height - step, so it stays below the screen for the first
				// half and then rises to cover it from the bottom.
				GameHelper.drawColoredRect(graphics, 0, true, 0, (GameCanvas.screenHeight << 1)
						- step, GameCanvas.screenWidth, step);
				step += cellSize;
			} else {
				step = 0;
				GameHelper.drawColoredRect(graphics, 0, true, 0, 0, GameCanvas.screenWidth,
						GameCanvas.screenHeight);
				return false;
			}
			break;
		case 2:
			if (reverse) {
				// Squares centered in each 20 px cell shrink from 20 to 2 px in steps of 2; at 20
				// the call returns false without drawing.
				if (step < cellSize) {
					for (screenHeight2 = 0; screenHeight2 < GameCanvas.screenWidth / cellSize + 1; screenHeight2++) {
						for (cellIndex = 0; cellIndex < GameCanvas.screenHeight / cellSize + 1; cellIndex++) {
							GameHelper.drawColoredRect(graphics, 0, true, screenHeight2 * cellSize
									+ (cellSize / 2 - (cellSize - step) / 2), cellIndex * cellSize
									+ (cellSize / 2 - (cellSize - step) / 2), cellSize - step, cellSize
									- step);

						}
					}
					step += 2;
				} else {
					step = 0;
					return false;
				}
			} else if (step < cellSize) {
				for (screenHeight2 = 0; screenHeight2 < GameCanvas.screenWidth / cellSize + 1; screenHeight2++) {
					for (cellIndex = 0; cellIndex < GameCanvas.screenHeight / cellSize + 1; cellIndex++) {
						GameHelper.drawColoredRect(graphics, 0, true, screenHeight2 * cellSize
								+ (cellSize / 2 - step / 2), cellIndex * cellSize
								+ (cellSize / 2 - step / 2), step, step);

					}
				}
				step += 2;
			} else {
				step = 0;
				GameHelper.drawColoredRect(graphics, 0, true, 0, 0, GameCanvas.screenWidth,
						GameCanvas.screenHeight);
				return false;
			}
			break;
		case 3:
			if (reverse) {
				if (offset < GameCanvas.screenWidth << 1) {
					for (cellIndex = 0; cellIndex < GameCanvas.screenWidth / cellSize + 1; cellIndex++) {
						GameHelper.drawColoredRect(graphics, 0, true, cellIndex * -cellSize
								+ (GameCanvas.screenWidth << 1) - offset, 0, cellIndex << 1,
								GameCanvas.screenHeight);

					}
					// The block slides left from x = 0 by 20 px per call, uncovering the screen
					// from the right. Stripes of width 2 * i sit on the uncovered side, widest
					// next to the block.
					GameHelper.drawColoredRect(graphics, 0, true, -offset, 0,
							GameCanvas.screenWidth, GameCanvas.screenHeight);
					offset += cellSize;
				} else {
					offset = 0;
					return false;
				}
			} else if (offset < GameCanvas.screenWidth << 1) {
				for (cellIndex = 0; cellIndex < GameCanvas.screenWidth / cellSize + 1; cellIndex++) {
					GameHelper.drawColoredRect(graphics, 0, true, cellIndex * -cellSize + offset, 0,
							cellIndex << 1, GameCanvas.screenHeight);

				}
				// The block moves right by 20 px per call behind a row of stripes; the call after
				// the last drawn one paints the whole screen black and returns false.
				GameHelper.drawColoredRect(graphics, 0, true, (-GameCanvas.screenWidth << 1) + offset, 0,
						GameCanvas.screenWidth, GameCanvas.screenHeight);
				offset += cellSize;
			} else {
				offset = 0;
				GameHelper.drawColoredRect(graphics, 0, true, 0, 0, GameCanvas.screenWidth,
						GameCanvas.screenHeight);
				return false;
			}
			break;
		case 4:
			if (reverse) {
				if (offset < GameCanvas.screenWidth << 1) {
					for (cellIndex = 0; cellIndex < GameCanvas.screenWidth / cellSize + 1; cellIndex++) {
						GameHelper.drawColoredRect(graphics, 0, true, cellIndex * cellSize
								- GameCanvas.screenWidth + offset, 0, cellIndex << 1,
								GameCanvas.screenHeight);

					}
					// Mirror of type 3: the block slides off to the right, while the forward case
					// sweeps in from the right.
					GameHelper.drawColoredRect(graphics, 0, true, offset, 0, GameCanvas.screenWidth,
							GameCanvas.screenHeight);
					offset += cellSize;
				} else {
					offset = 0;
					return false;
				}
			} else if (offset < GameCanvas.screenWidth << 1) {
				for (cellIndex = 0; cellIndex < GameCanvas.screenWidth / cellSize + 1; cellIndex++) {
					GameHelper.drawColoredRect(graphics, 0, true, cellIndex * cellSize
							+ GameCanvas.screenWidth - offset, 0, cellIndex << 1,
							GameCanvas.screenHeight);

				}
				GameHelper.drawColoredRect(graphics, 0, true, (GameCanvas.screenWidth << 1) - offset,
						0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				offset += cellSize;
			} else {
				offset = 0;
				GameHelper.drawColoredRect(graphics, 0, true, 0, 0, GameCanvas.screenWidth,
						GameCanvas.screenHeight);
				return false;
			}
			break;
		}
		return true;
	}
}
