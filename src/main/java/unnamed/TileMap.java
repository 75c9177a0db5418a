/*
 * Loads a tile map and its placed objects from a resource, keeps a camera over it, and draws the
 * visible tiles and objects. loadMap reads tile ids and flags, then the objects, which are filed
 * into a grid of 8 by 2 cells, then the tile sprite sheets. setCamera reads that grid, so a map
 * must be loaded first; it clamps the camera, picks the cells under the view and rebuilds the
 * depth-sorted draw list and the front object list, which render draws over the tiles. Map data,
 * the grid and the draw list are static and shared, while the camera and sheets belong to the
 * instance.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap {

	private static boolean initialized = false;

	public static short mapWidth;

	public static short mapHeight;

	public static byte tileWidth = 16;

	public static byte tileHeight = 16;

	public int cameraX;

	public int cameraY;

	private static byte[] tileIds;

	/**
	 * Per-tile flag byte: bit 0 marks a blocked tile, and bits 2-4 hold the draw transform code.
	 */
	private static byte[] tileFlags;
	/**
	 * Depth-ordered draw list shared by all instances; setCamera rebuilds it and render walks it.
	 */
	private static NodeList objectList = new NodeList();

	public NodeList activeList = new NodeList();

	public SpriteSheet[] tileSprites = new SpriteSheet[2];

	private OffscreenBuffer mapLayer;

	private boolean loaded = false;

	private static TileMap instance;

	// spatial grid of map objects, cellColumns cells per row
	public static Vector[] cells = null;

	/**
	 * Pixel size of one grid cell, set by loadTileData as the map's pixel width over cellColumns
	 * and its pixel height over cellScale.
	 */
	public static int cellWidth;

	public static int cellHeight;

	public static int cellColumns = 8;

	private static int cellScale = 2;

	/**
	 * Images keyed by resource path, so objects naming the same picture share one loaded Image.
	 */
	private Hashtable imageCache = new Hashtable();

	private static int drawnCount = 0;

	/**
	 * Visible layer 0 objects, drawn by render after the tiles and before the draw list.
	 */
	private Vector frontObjects;

	public static TileMap getInstance() {
		if (instance == null) {
			instance = new TileMap();
		}
		return instance;
	}

	public TileMap() {
		frontObjects = new Vector();
		mapLayer = new OffscreenBuffer();
	}

	private static int loadTileData(DataInputStream in) {
		tileIds = null;
		tileFlags = null;
		try {
			mapWidth = in.readShort();
			mapHeight = in.readShort();
			in.readByte();
			in.readByte();

			// Tile arrays are row-major: the tile at column x and row y sits at y * mapWidth + x.
			tileIds = new byte[mapHeight * mapWidth];
			tileFlags = new byte[mapHeight * mapWidth];

			// low byte is the tile id, high byte holds the tile flags
			for (int y = 0; y < mapHeight; y++) {
				for (int x = 0; x < mapWidth; x++) {
					// For example the short 0x0583 stores id byte 0x83 and flags 0x05, a blocked
					// tile with transform code 1.
					short id = in.readShort();
					tileIds[y * mapWidth + x] = (byte) id;
					tileFlags[y * mapWidth + x] = (byte) (id >> 8);
				}
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		// Runs even after a read error, so the cells follow whatever sizes were read; a 40 by 30
		// map gives cells of 640/8 = 80 by 480/2 = 240 pixels.
		cellWidth = (mapWidth * tileWidth / cellColumns);
		cellHeight = (mapHeight * tileHeight / cellScale);

		return mapWidth * mapHeight;
	}

	private boolean loadObjects(DataInputStream in) {
		try {
			cells = new Vector[16];
			for (int k = 0; k < cells.length; k++) {
				cells[k] = new Vector();
			}
			short numObjects = in.readShort();
			for (int k = 0; k < numObjects; k++) {
				GameState localObj = new GameState();
				localObj.name = in.readUTF();
				localObj.flags = in.readByte();

				short worldX = in.readShort();
				short worldY = in.readShort();
				localObj.state = 4;
				// Flag bit 0 selects an animated sprite; otherwise a static image is loaded from a
				// folder named by the text before the first underscore, so tree_01 reads
				// /map/images/tree/tree_01.png and a name with no underscore uses common.
				if ((localObj.flags & 1) != 0) {
					String url = "/map/" + localObj.name + ".bsprite";
					AnimatedSprite sprite = AnimatedSprite.create(url, worldX,
							worldY, (byte) 0);
					localObj.addSprite(localObj.name, sprite, worldX, worldY);
				} else {
					String objIndex = localObj.name;
					int pos = objIndex.indexOf("_");
					String dir = pos != -1 ? objIndex.substring(0, pos)
							: "common";
					String url = "/map/images/" + dir + "/" + objIndex + ".png";

					System.out.println("object url:::::::::::::::" + url);
					localObj.position.set(worldX, worldY);
					Image img = (Image) imageCache.get(url);
					if (img != null) {
						localObj.image = img;
					} else {
						localObj.image = Image.createImage(url);
						imageCache.put(url, localObj.image);
					}
					localObj.width = localObj.image.getWidth();
					localObj.height = localObj.image.getHeight();
				}
				localObj.index = k;
				// The position is the object's bottom centre, so the box spans width/2 on each
				// side and height upward, then is clamped into the map's pixels.
				int top = localObj.position.posY.getWhole() - localObj.height;
				int left = localObj.position.posX.getWhole() - localObj.width / 2;
				int right = localObj.position.posX.getWhole() + localObj.width / 2;
				int bottom = localObj.position.posY.getWhole();

				top = top > 0 ? top : 0;
				left = left > 0 ? left : 0;
				top = top >= mapHeight * tileHeight ? mapHeight * tileHeight
						- 1 : top;
				left = left >= mapWidth * tileWidth ? mapWidth * tileWidth - 1
						: left;
				bottom = bottom >= mapHeight * tileHeight ? mapHeight
						* tileHeight - 1 : bottom;
				right = right >= mapWidth * tileWidth ? mapWidth * tileWidth
						- 1 : right;

				// With 80 by 240 cells, an object at (100, 250) sized 40 by 30 spans top 220,
				// bottom 250, left 80 and right 120, so rows 0 to 1 in column 1, and it is filed
				// in cells 1 and 9.
				int topRow = top / cellHeight;
				int bottomRow = bottom / cellHeight;
				int leftCol = left / cellWidth;
				int rightCol = right / cellWidth;

				// An object that crosses a row or column boundary is also added to the bottom-left
				// or top-right cell, and one that crosses both to the bottom-right cell too.
				// addToCell skips duplicates.
				addToCell(topRow * cellColumns + leftCol, localObj);
				if (topRow != bottomRow) {
					addToCell(bottomRow * cellColumns + leftCol, localObj);
				}
				if (leftCol != rightCol) {
					addToCell(topRow * cellColumns + rightCol, localObj);
				}
				if (topRow != bottomRow && leftCol != rightCol) {
					addToCell(bottomRow * cellColumns + rightCol, localObj);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Does nothing before the grid exists, and keeps each object at most once per cell.
	 */
	private static void addToCell(int cellIndex, GameState localObj) {
		if (cells == null)
			return;
		if (!cells[cellIndex].contains(localObj))
			cells[cellIndex].addElement(localObj);
	}

	/**
	 * The index is padded to two digits, so 3 reads /map/maps/03/map03.bm. Returns false when the
	 * resource is missing or a read error is printed.
	 */
	public final boolean loadMap(int mapIndex) {
		String mapStr = TextUtil.padLeadingZeros(String.valueOf(mapIndex), 2);
		InputStream is = null;
		try {
			String mapPath = "/map/maps/" + mapStr + "/map" + mapStr + ".bm";
			is = this.getClass().getResourceAsStream(mapPath);
			if (is == null) {
				System.out.println("找不到文件：" + mapPath);
				return false;
			}
			DataInputStream in = new DataInputStream(is);
			// The stream is read in file order, so these steps must stay in this sequence: tiles,
			// objects, sheet names, then one trailing string that is read and discarded.
			loadTileData(in);
			loadObjects(in);

			byte numTileSheets = in.readByte();
			// tileSprites has two slots, matching the single sheet bit that drawTile reads.
			for (int k = 0; k < numTileSheets; k++) {
				String sheetName = in.readUTF();
				tileSprites[k] = new SpriteSheet();
				tileSprites[k].loadFile("/map/tiles/" + sheetName
						+ "_t.bsprite");
			}
			in.readUTF();
			is.close();
			in.close();

			this.mapLayer.initBuffer(this, tileIds, mapWidth, mapHeight,
					GameCanvas.screenWidth, GameCanvas.screenHeight);
			return true;
		} catch (Exception e) {
			System.out.println("加载地图出错：" + mapIndex);
			e.printStackTrace();
			try {
				if (is != null) is.close();
			} catch (IOException e2) {
			}
		}
		return false;
	}

	public final void setCamera(int targetX, int targetY) {
		// Centres the view on the target, then clamps it to the map's pixel extent; the upper
		// clamp runs last, so on a map smaller than the screen the camera goes negative.
		cameraX = targetX - GameCanvas.screenWidth / 2;
		cameraY = targetY - GameCanvas.screenHeight / 2;

		cameraX = cameraX < 0 ? 0 : cameraX;
		cameraX = cameraX > mapWidth * tileWidth - GameCanvas.screenWidth ? mapWidth
				* tileWidth - GameCanvas.screenWidth : cameraX;
		cameraY = cameraY < 0 ? 0 : cameraY;
		cameraY = cameraY > mapHeight * tileHeight - GameCanvas.screenHeight ? mapHeight
				* tileHeight - GameCanvas.screenHeight : cameraY;

		// The render area starts on a tile edge and is two tiles wider than the screen; with
		// 16-pixel tiles, a 240-pixel screen and cameraX 100 it spans 96 to 96 + 17 * 16 = 368.
		int renderLeft = cameraX / tileWidth * tileWidth;

		int renderRight = renderLeft
				+ (GameCanvas.screenWidth / tileWidth + 2) * tileWidth;

		int renderTop = cameraY / tileHeight * tileHeight;

		int renderBottom = renderTop
				+ (GameCanvas.screenHeight / tileHeight + 2) * tileHeight;
		int topRow_ = renderTop / cellHeight;
		int bottomRow_ = renderBottom / cellHeight;
		int leftCol_ = renderLeft / cellWidth;
		int rightCol_ = renderRight / cellWidth;

		// Drops objects still in state 4, the state set at load, or out of view; next is taken
		// first because remove clears the node's links.
		ListNode it = objectList.getHead();
		while (it != null) {
			ListNode next = it.next;
			if (((GameState) (it)).state == 4
					|| (!isVisible((GameState) it)))
				objectList.remove(it);
			it = next;
		}

		// Cell ranges are clamped to row 1 and column 7 of the 16-cell grid, since the render area
		// may reach past the map edge.
		if (bottomRow_ >= cells.length / cellColumns) {
			bottomRow_ = cells.length / cellColumns - 1;
		}
		if (rightCol_ >= cells.length / 2) {
			rightCol_ = cells.length / 2 - 1;
		}
		activeList.clear();
		for (int row = topRow_; row <= bottomRow_; row++) {
			for (int col = leftCol_; col <= rightCol_; col++) {
				int cellIndex = row * cellColumns + col;
				int cellSize = cells[cellIndex].size();
				int k = 0;
				while (k < cellSize) {
					cells[cellIndex].elementAt(k);

					k++;
				}
			}
		}

		int topRowLocal = renderTop / cellHeight;
		int bottomRowLocal = renderBottom / cellHeight;
		int leftColLocal = renderLeft / cellWidth;
		int rightColLocal = renderRight / cellWidth;

		if (bottomRowLocal >= cells.length / cellColumns) {
			bottomRowLocal = cells.length / cellColumns - 1;
		}
		if (rightColLocal >= cells.length / 2) {
			rightColLocal = cells.length / 2 - 1;
		}

		// The cell range is scanned once per layer: layer 1 into backObjects, layer 2 into
		// maskObjects and layer 0 into frontObjects.
		Vector backObjects = new Vector();
		for (int row = topRowLocal; row <= bottomRowLocal; row++) {
			for (int col = leftColLocal; col <= rightColLocal; col++) {
				int cellIndex = row * cellColumns + col;
				collectVisible(cells[cellIndex], 1, backObjects);
			}
		}

		Vector maskObjects = new Vector();
		for (int row = topRowLocal; row <= bottomRowLocal; row++) {
			for (int col = leftColLocal; col <= rightColLocal; col++) {
				int cellIndex = row * cellColumns + col;
				collectVisible(cells[cellIndex], 2, maskObjects);
			}
		}

		frontObjects.removeAllElements();
		for (int row = topRowLocal; row <= bottomRowLocal; row++) {
			for (int col = leftColLocal; col <= rightColLocal; col++) {
				int cellIndex = row * cellColumns + col;
				collectVisible(cells[cellIndex], 0, frontObjects);
			}
		}

		// Back objects are inserted by depth, while mask objects are appended after all of them,
		// so they draw last.
		for (int k = 0; k < backObjects.size(); k++) {
			addObject((GameState) backObjects.elementAt(k));
		}
		for (int k = 0; k < maskObjects.size(); k++) {
			objectList.append2((GameState) maskObjects.elementAt(k));
		}
	}

	public final void render(Graphics g) {
		drawTileLayer(g);

		for (int i = 0; i < frontObjects.size(); i++) {
			GameState frontObj = (GameState) frontObjects.elementAt(i);
			frontObj.draw(g);
		}

		ListNode it = objectList.getHead();
		drawnCount = 0;
		while (it != null) {
			GameState obj = (GameState) it;
			obj.draw(g);
			drawnCount++;
			it = it.next;
		}
	}

	private void drawTileLayer(Graphics g) {
		if (tileWidth == 0)
			return;

		int viewportWidth = GameCanvas.screenWidth;
		int viewportHeight = GameCanvas.screenHeight;

		// Starts at the tile under the camera's top-left corner and covers two extra tiles per
		// axis for partly visible edges.
		int startCol = cameraX / tileWidth;
		int startRow = cameraY / tileHeight;

		for (int row = startRow; row < startRow + viewportHeight / tileHeight
				+ 2; row++) {
			for (int col = startCol; col < startCol + viewportWidth / tileWidth
					+ 2; col++) {
				// Off-map cells yield -1 and id 0 is skipped, so only ids 1 to 255 draw; masking
				// with 0xFF undoes the sign of the stored byte.
				int tileIndex = col >= 0 && col < mapWidth && row >= 0
						&& row < mapHeight ? (tileIds
						[row * mapWidth + col] & 0xFF) : -1;
				int x = col * tileWidth - cameraX;
				int y = row * tileHeight - cameraY;

				if (tileIndex > 0) {
					drawTile(g, tileIndex, row * mapWidth + col, x, y);
				}
			}
		}
	}

	public final void drawTile(Graphics g, int tileSheetAndId,
			int patternIndex, int x, int y) {
		// bits 2-4 of the tile flags select the module transform
		int transformCode = tileFlags[patternIndex] >> 2 & 0x7;
		// Bit 7 of the id picks one of the two sheets and the low seven bits pick the tile, so
		// 0x83 draws tile 3 from sheet 1.
		SpriteSheet spriteSheet = this.tileSprites[tileSheetAndId >> 7 & 0x1];
		int tileId = tileSheetAndId & 0x7F;
		int modId = 0;
		// Remaps the three-bit code to the module transform that drawModule takes, such as code 1
		// to 2 and code 4 to 6; code 0 keeps 0.
		switch (transformCode) {
			case 1 :
				modId = 2;
				break;
			case 2 :
				modId = 1;
				break;
			case 3 :
				modId = 3;
				break;
			case 4 :
				modId = 6;
				break;
			case 5 :
				modId = 4;
				break;
			case 6 :
				modId = 7;
				break;
			case 7 :
				modId = 5;
				break;
		}
		spriteSheet.drawModule(g, tileId, x, y, modId);
	}

	/**
	 * Takes tile coordinates, not pixels; any cell outside the map counts as blocked.
	 */
	public static boolean isBlocked(int x, int y) {
		if (x < 0 || x >= mapWidth || y < 0 || y >= mapHeight)
			return true;
		int i = y * mapWidth + x;
		if ((tileFlags[i] & 0x1) != 0)
			return true;
		return false;
	}

	private boolean isVisible(GameState obj) {
		// An object is visible while its position lies within the screen widened by its own width
		// and height on each side; a 20-pixel-wide object is visible for screen x from -19 to
		// screenWidth + 19.
		if (obj.position.posX.getWhole() - cameraX > -obj.width
				&& obj.position.posX.getWhole() - cameraX < GameCanvas.screenWidth + obj.width) {
			if (obj.position.posY.getWhole() - cameraY > -obj.height
					&& obj.position.posY.getWhole() - cameraY < GameCanvas.screenHeight + obj.height) {
				return true;
			}
		}
		return false;
	}

	public final int getScreenX(GameState obj) {
		return obj.position.posX.getWhole() - cameraX;
	}

	public final int getScreenY(GameState obj) {
		return obj.position.posY.getWhole() - cameraY;
	}

	public static void removeObject(GameState obj) {
		if (objectList.contains(obj)) {
			objectList.remove(obj);
		}
	}

	// inserts the object into the draw list, keeping it sorted by depth
	public static void addObject(GameState obj) {
		if (objectList.contains(obj)) {
			objectList.remove(obj);
		}
		// Only layer 1 objects or objects not in state 4 are inserted; others are just taken off
		// the list.
		if (obj.getLayer() == 1 || obj.state != 4) {
			GameState it = (GameState) objectList.getHead();
			// Walks past every node of equal or lower depth, so among equal depths the newest
			// object draws last.
			while (it != null && it.getDepth() <= obj.getDepth()) {
				it = (GameState) (it.next);
			}
			if (it != null) {
				objectList.insertBefore(it, obj);
			} else {
				objectList.append2(obj);
			}
			return;
		}
	}

	private void collectVisible(Vector source, int layer, Vector result) {
		for (int i = 0; i < source.size(); i++) {
			GameState obj = (GameState) source.elementAt(i);
			// A disabled object is still collected for layers 1 and 2, but dropped for layer 0.
			if (obj.getLayer() == layer) {
				if (obj.isEnabled()) {
					if (isVisible(obj)) {
						result.addElement(obj);
					}
				} else if (layer != 0) {
					if (isVisible(obj)) {
						result.addElement(obj);
					}
				}
			}
		}
	}
}
