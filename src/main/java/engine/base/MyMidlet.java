/*
 * Base MIDlet that creates the canvas in its constructor and makes it current in each startApp,
 * with subclasses starting the canvas thread. commandAction handles the log form's back and clear
 * commands, either returning to the canvas in full-screen mode or emptying the form.
 */
package engine.base;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.Collision;

/** 所有游戏midlet的基类 */
public class MyMidlet extends MIDlet implements CommandListener {

	/**
	 * Built in the constructor so subclass constructors can already start its thread, as
	 * MainMidlet does.
	 */
	public GameCanvas canvas;

	public MyMidlet() {
		Display display = Display.getDisplay(this);
		canvas = new GameCanvas();
	}

	public void startApp() {
		Display.getDisplay(this).setCurrent(canvas);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	private Form logForm;

	private Command backCommand, clearCommand;

	/**
	 * Commands and displayables are matched by reference against the stored fields.
	 */
	public void commandAction(Command c, Displayable d) {
		Collision.log(" commandAction     " + d);
		if (d == logForm) {
			if (c == backCommand) {
				Display.getDisplay(this).setCurrent(canvas);
				canvas.setFullScreenMode(true);
			} else if (c == clearCommand) {
				if (logForm == null) {
					logForm = new Form("LOG", null);
					// 清除
					logForm.addCommand(clearCommand == null ? clearCommand = new Command("清除",
							Command.OK, 0) : clearCommand);
					// 返回
					logForm.addCommand(backCommand == null ? backCommand = new Command("返回",
							Command.BACK, 0) : backCommand);
					logForm.setCommandListener(this);
				}
				logForm.deleteAll();
			}
		}
	}
}
