package org.eclipse.ui.internal.ide.application;

/**
 * The IDE application, which the platform starts when the IDE is run.
 */
public class IDEApplication {

	/**
	 * Starts the IDE: first installs the files that an update could not replace
	 * while they were locked.
	 */
	public void start() {
		// Runs on every start, so it must leave all files unchanged when no update is pending.
		LockedFilesAdvisor.copyLockedFiles();
	}
}
