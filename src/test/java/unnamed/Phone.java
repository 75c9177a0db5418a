package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** Test helper: MicroEmulator without a window (as org.microemu.app.Headless sets it up), keeping the platformRequest addresses. */
public final class Phone implements EmulatorContext {
	public final List<String> requests = new ArrayList<String>();
	private final DisplayComponent displayComponent = new NoUiDisplayComponent();
	private final InputMethod inputMethod = new J2SEInputMethod();
	private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
	private final FontManager fontManager = new J2SEFontManager();

	/** Starts the MIDlet on a 240x320 screen with records in memory. */
	public static Phone start(String midlet) {
		return start(midlet, 240, 320);
	}

	public static Phone start(String midlet, int width, int height) {
		System.setProperty("java.awt.headless", "true");
		Phone phone = new Phone();
		Common common = new Common(phone);
		common.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "system",
				"--resizableDevice", String.valueOf(width), String.valueOf(height), midlet)),
				new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		common.initMIDlet(true);
		return phone;
	}

	public static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static Displayable current() {
		return display().getCurrent();
	}

	/** Presses and releases a key as the host does, then lets the frame loops run. */
	public static void press(int keyCode) {
		display().keyPressed(keyCode);
		sleep(250);
		display().keyReleased(keyCode);
		sleep(500);
	}

	/** A tap that lasts a few frames, as a finger's does. */
	public static void tap(int x, int y) {
		display().pointerPressed(x, y);
		sleep(250);
		display().pointerReleased(x, y);
		sleep(350);
	}

	/** A slow drag from one point to another. */
	public static void drag(int x, int y, int toX, int toY) {
		display().pointerPressed(x, y);
		for (int i = 1; i <= 5; i++) {
			sleep(100);
			display().pointerDragged(x + (toX - x) * i / 5, y + (toY - y) * i / 5);
		}
		sleep(250);
		display().pointerReleased(toX, toY);
		sleep(350);
	}

	/** Reads a field, private ones too, of obj. */
	public static Object field(Object obj, String name) {
		try {
			java.lang.reflect.Field f = obj.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(obj);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits, at most five seconds, until done is true. */
	public static boolean waitFor(java.util.function.BooleanSupplier done) {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			sleep(50);
		}
		return done.getAsBoolean();
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public DisplayComponent getDisplayComponent() { return displayComponent; }
	public InputMethod getDeviceInputMethod() { return inputMethod; }
	public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
	public FontManager getDeviceFontManager() { return fontManager; }
	public java.io.InputStream getResourceAsStream(String name) { return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name); }
	public boolean platformRequest(String url) { requests.add(url); return false; }
}
