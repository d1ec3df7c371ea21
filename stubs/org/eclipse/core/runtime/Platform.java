/* Stand-in for the Eclipse runtime's Platform: only the members this project uses. */
package org.eclipse.core.runtime;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.osgi.service.datalocation.Location;

public final class Platform {

	/** The platform's log: writes each status on standard error. */
	private static final ILog LOG = status -> {
		// Writes standard error, not the platform's log file; every non-error prints as WARNING.
		System.err.println((status.getSeverity() == IStatus.ERROR ? "ERROR " : "WARNING ") //$NON-NLS-1$ //$NON-NLS-2$
				+ status.getPlugin() + ": " + status.getMessage()); //$NON-NLS-1$
		if (status.getException() != null) {
			status.getException().printStackTrace();
		}
	};

	private Platform() {
	}

	public static ILog getLog() {
		return LOG;
	}

	/**
	 * Returns the install location: the setting osgi.install.area (a file: URL),
	 * else the working directory.
	 */
	public static Location getInstallLocation() {
		String area = System.getProperty("osgi.install.area"); //$NON-NLS-1$
		try {
			URL url = area != null ? new URL(area) : new File("").getAbsoluteFile().toURI().toURL(); //$NON-NLS-1$
			return () -> url;
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}
}
