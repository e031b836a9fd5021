package jp.co.velralio.advop.riservice.dalp;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of one DALP descriptor, as DALPParser reads them. The information fields come from
 * the first information element only. A value missing from the file stays null, except for the
 * install options, which keep the defaults below.
 */
public class DalpInfo {

	/** One extension element: an application (type C or J) carried by the component. */
	public static class Extension {
		public String type = null;
		public String arch = null;
		public String product_id = null;
		public String sub_app = null;
	}

	/** The spec attribute of the root element, as written; read through getDalpSpec. */
	String spec = null;

	public String product_id = null;
	public String apli_version = null;
	public String title = null;
	public String vendor = null;
	public String description = null;
	public String telephone = null;
	public String fax = null;
	public String email = null;

	/** The href of each jar resource, in file order. */
	public List resources = new ArrayList();
	/** The href of each apk resource, in file order. */
	public List apkResources = new ArrayList();
	/** One Extension per extension element, in file order. */
	public List extension = new ArrayList();

	public String install_destination = null;
	public boolean autoRun = true;
	public String reboot_req = "none";
	public String start_before_reboot = "false";
	/** True when reboot_req asks for a reboot, that is "auto" or "manual". */
	public boolean needReboot = false;

	/**
	 * The spec is read as its leading number, so "3.0", "3.0+" and "3.0.1" all give 3.0. A missing
	 * spec, or one that does not start with a number, gives 0.
	 */
	public double getDalpSpec() {
		if (spec == null) {
			return 0;
		}
		int end = 0;
		boolean dot = false;
		while (end < spec.length()) {
			char c = spec.charAt(end);
			if (c == '.' && !dot) {
				dot = true;
			} else if (c < '0' || c > '9') {
				break;
			}
			end++;
		}
		try {
			return Double.parseDouble(spec.substring(0, end));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
