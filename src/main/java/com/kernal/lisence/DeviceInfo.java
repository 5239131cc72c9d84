/*
 * Carries one device's identifiers and up to ten license products stored as parallel arrays, where
 * slot i of types, dueDates and sums describes one product. LicenseManager writes this object to
 * the license XML and fills it from that XML; a merged record keeps several devices in each field,
 * joined by ===.
 */
package com.kernal.lisence;

/*
 * 手机信息/License类
 */
public class DeviceInfo
{
	//手机信息
	public String machineNo = "";//机器号
	public String serialNo = "";//序列号
	public String authNo= ""; //授权号
	public String deviceId = "";//设备标识号
	public String androidId = ""; //手机android号
	public String simNo = "";
	//License信息
	public String[] types = {"","","","","","","","","",""};//授权功能
	public String[] dueDates = {"","","","","","","","","",""}; //授权有效期
	public String[] sums={"","","","","","","","","",""};     //授权数量
	/**
	 * Only the first four slots of each array are reset here; all ten are already empty from the
	 * field initializers.
	 */
	public DeviceInfo()
	{
		machineNo = "";
		serialNo = ""; 
		authNo= ""; 
		deviceId = "";
		androidId = "";
		simNo = "";
		types[0] = ""; 
		types[1] = "";
		types[2] = "";
		types[3] = "";
		dueDates[0] = ""; 
		dueDates[1] = "";
		dueDates[2] = "";
		dueDates[3] = "";
		sums[0] = ""; 
		sums[1] = "";
		sums[2] = "";
		sums[3] = "";
	}
}
