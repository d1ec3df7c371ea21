package org.eclipse.ui.internal.ide;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

/**
 * The IDE workbench plug-in. The platform creates it once, when it loads the
 * plug-in.
 */
public class IDEWorkbenchPlugin {

	/**
	 * The IDE workbench plug-in ID.
	 */
	public static final String IDE_WORKBENCH = "org.eclipse.ui.ide"; //$NON-NLS-1$

	private static IDEWorkbenchPlugin inst;

	public IDEWorkbenchPlugin() {
		// Each construction replaces the singleton, so getDefault returns null until the platform
		// has created the plug-in and the newest instance afterwards.
		inst = this;
	}

	/**
	 * Returns the IDE workbench plug-in singleton.
	 */
	public static IDEWorkbenchPlugin getDefault() {
		return inst;
	}

	/**
	 * Returns the platform's log.
	 */
	public ILog getLog() {
		return Platform.getLog();
	}

	/**
	 * Logs the given message as an error on the plug-in log.
	 */
	public static void log(String message) {
		log(message, null);
	}

	/**
	 * Logs the given message and exception as an error on the plug-in log.
	 */
	public static void log(String message, Throwable t) {
		// Throws NullPointerException if called before the plug-in is created, because getDefault
		// is then null.
		getDefault().getLog().log(StatusUtil.newStatus(IStatus.ERROR, message, t));
	}
}
