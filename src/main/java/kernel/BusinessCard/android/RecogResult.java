/*
 * A result holder with public fields: codes start at 0, and fieldList and the strings at null,
 * except returnLPFileName.
 */
package kernel.BusinessCard.android;

import java.util.ArrayList;
import java.util.HashMap;

/** The outcome of a check or recognition in RecogService; BuCardBean.sendResult returns it to the caller. */
public class RecogResult {
	public int authStatus;
	public int initCode;
	public int recogCode;
	public String versionInfo;
	public ArrayList<HashMap<String, String>> fieldList;
	public String returnTime;
	/** "lpFileName" stands for the input path. */
	public String returnLPFileName = "lpFileName";
}
