// Stand-in for the licence service: no service is contacted, and every activation or trial
// request is refused. It makes no key and writes nothing.
package LantaRo;

import java.util.Map;

class LicenseService {
	static void install(Map<String, Object> inputs) throws DriverException {
		throw Errors.create("license", "The license was refused: the licence service refuses every request.", new Object[0]);
	}
}
