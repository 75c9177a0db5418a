package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import engine.base.GameCanvas;

/** The rules of the platform's lists (P5) on their own, with the engine canvas's key and pointer state set as its loop and pointer handlers set it. */
public class ListTest {
	@BeforeClass
	public static void start() {
		Phone.start("unnamed.GameMIDlet"); // the device; the engine canvas's loop stays off
		GameCanvas.graphics = Image.createImage(1, 1).getGraphics();
	}

	@Test
	public void upKeyOnAnEmptyListLeavesNothingSelectedForRowsAddedLater() {
		ListView list = new ListView();
		list.setBounds(0, 0, 100, 100);
		GameCanvas.keyAction = 1;
		list.update();
		GameCanvas.keyAction = 0;
		list.addTextItem("a");
		list.refresh();
		list.paint(Image.createImage(100, 100).getGraphics());
		assertEquals(-1, list.selIdx);
	}

	@Test
	public void tapOnAListWithTopPaddingSelectsTheRowUnderIt() {
		ListView list = new ListView();
		list.topPad = 10;
		list.setBounds(0, 0, 100, 100);
		Button first = list.addTextItem("a");
		list.addTextItem("b");
		GameCanvas.pointerX = 5;
		GameCanvas.pointerY = list.topPad + first.height - 1; // the last line of the first row
		list.updateSelectionFromPointer();
		assertEquals(0, list.selIdx);
	}

	@Test
	public void storedTapOnAScrolledMenuSelectsTheEntryInView() {
		SelectionMenu menu = new SelectionMenu();
		menu.setBounds(0, 0, 100, 20);
		for (int i = 0; i < 4; i++) {
			menu.listItems.addElement(menu.addTextItem("entry" + i));
		}
		Button last = (Button) menu.listItems.lastElement();
		menu.scrollY = menu.contentHeight - menu.innerHeight;
		GameCanvas.pointerX = last.posX + 1;
		GameCanvas.storedPointerY = last.posY - menu.scrollY + 1; // as ListView.pointerPressed stores it
		menu.updateSelectionFromPointer();
		assertEquals(3, menu.selIdx);
	}
}
