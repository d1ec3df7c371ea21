/* Stand-in for the Eclipse launcher: does what the platform does at start-up for this project. */
package org.eclipse.equinox.launcher;

import org.eclipse.ui.internal.ide.IDEWorkbenchPlugin;
import org.eclipse.ui.internal.ide.application.IDEApplication;

public class Main {

	public static void main(String[] args) {
		new IDEWorkbenchPlugin(); // the platform loads the plug-in
		new IDEApplication().start();
	}
}
