package host;

import com.liferay.portal.kernel.module.util.SystemBundleProvider;

import java.nio.file.Files;

import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.Felix;

import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;

/**
 * Stands in for the portal's module framework: an embedded Felix framework,
 * handed to the kernel as its system bundle, that holds the host's services.
 */
public class FelixSystemBundleProvider implements SystemBundleProvider {

	public static final Felix felix = _start();

	@Override
	public Bundle getSystemBundle() {
		return felix;
	}

	@Override
	public int order() {
		return 1;
	}

	private static Felix _start() {
		try {
			Map<String, Object> configuration = new HashMap<>();

			configuration.put(
				Constants.FRAMEWORK_STORAGE,
				Files.createTempDirectory(
					"felix"
				).toString());

			Felix felix = new Felix(configuration);

			felix.start();

			return felix;
		}
		catch (Exception exception) {
			throw new ExceptionInInitializerError(exception);
		}
	}

}
