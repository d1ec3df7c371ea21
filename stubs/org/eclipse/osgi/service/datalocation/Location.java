/* Stand-in for the Eclipse runtime's Location: only the members this project uses. */
package org.eclipse.osgi.service.datalocation;

import java.net.URL;

public interface Location {

	URL getURL();
}
