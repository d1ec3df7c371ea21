/* Stand-in for the Eclipse runtime's IStatus: only the members this project uses. */
package org.eclipse.core.runtime;

public interface IStatus {

	int WARNING = 0x02;

	int ERROR = 0x04;

	int getSeverity();

	String getPlugin();

	String getMessage();

	Throwable getException();
}
