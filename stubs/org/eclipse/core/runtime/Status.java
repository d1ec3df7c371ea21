/* Stand-in for the Eclipse runtime's Status: only the members this project uses. */
package org.eclipse.core.runtime;

/**
 * Stores the given values unchecked, unlike the Eclipse runtime's Status, which rejects an invalid
 * severity or an empty plug-in ID.
 */
public class Status implements IStatus {

	private final int severity;
	private final String pluginId;
	private final String message;
	private final Throwable exception;

	public Status(int severity, String pluginId, String message, Throwable exception) {
		this.severity = severity;
		this.pluginId = pluginId;
		this.message = message;
		this.exception = exception;
	}

	public int getSeverity() {
		return severity;
	}

	public String getPlugin() {
		return pluginId;
	}

	public String getMessage() {
		return message;
	}

	public Throwable getException() {
		return exception;
	}
}
