/*
 * MIDlet entry that creates this package's GameCanvas with itself and makes it current in the
 * constructor; the lifecycle methods are empty, so nothing is redone on pause or resume.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet
{
	private static GameCanvas view;
	
	private static Display display;
	
	public GameMIDlet()
	{
		display = Display.getDisplay(this);
		view = new GameCanvas(this);
		display.setCurrent(view);
	}

	protected void destroyApp(boolean unconditional)
	{
	}

	protected void pauseApp()
	{
	}

	protected void startApp()
	{
	}
}
