package netscape.security;

/**
 * Stand-in for the Netscape browser's security API, which no registry serves. A desktop program
 * needs no browser privilege to write its files, so granting one does nothing here.
 */
public class PrivilegeManager
{
	/**
	 * Empty here; Netscape's asks the user and throws if refused.
	 */
	public static void enablePrivilege(String target) {}
}
