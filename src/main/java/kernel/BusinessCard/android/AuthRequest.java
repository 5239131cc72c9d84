/*
 * A plain field bag; authorize treats a null or empty string as "not requested" and does not read
 * checkDevType.
 */
package kernel.BusinessCard.android;

/** The licences that AuthService.AuthBinder.authorize is asked to check. */
public class AuthRequest {
	public String authFile;
	public String sn;
	public String devCode;
	public String dateFile;
	public String versionFile;
	public String server;
	public boolean checkDevType;
}
