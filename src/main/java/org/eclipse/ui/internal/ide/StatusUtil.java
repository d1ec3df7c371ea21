package org.eclipse.ui.internal.ide;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Utility methods for working with statuses.
 */
public class StatusUtil {

	/**
	 * Returns a status of the IDE workbench plug-in with the given severity,
	 * message and exception.
	 */
	public static IStatus newStatus(int severity, String message, Throwable exception) {
		// Every status made here carries the IDE workbench plug-in ID, whoever creates it.
		return new Status(severity, IDEWorkbenchPlugin.IDE_WORKBENCH, message, exception);
	}
}
