/*
 * A mutable request object with public fields: strings start null, booleans false and sizes 0
 * until the caller sets them.
 */
package kernel.BusinessCard.android;

/** What RecogService.RecogBinder checks and recognises. */
public class RecogParams {
	public String imagePath;
	public boolean obtainVersion;
	public String licenseCode;
	public String authFilePath;
	public String lscPath;
	public boolean checkSdkDate;
	public String saveImagePath;
	public int imageWidth;
	public int imageHeight;
	public String enhancedImagePath;
	public String sn;
	public boolean isCutPicture;
	public String dateFile;
	public boolean checkDevType;
	public boolean saveCut;
}
