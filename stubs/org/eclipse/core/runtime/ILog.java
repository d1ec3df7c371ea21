/* Stand-in for the Eclipse runtime's ILog: only the members this project uses. */
package org.eclipse.core.runtime;

public interface ILog {

	void log(IStatus status);
}
