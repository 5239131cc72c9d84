/*
 * Declares the Java side of a native card-recognition engine: every method is native and
 * implemented in the "BusinessCardAndroid" library. None of the calls takes a handle, so state
 * such as the latest recognition's results lives on the native side between calls. That state is
 * read back afterwards through the count, index and field getters. Most methods report their
 * status as an int.
 */
package kernel.BusinessCard.android;

import android.telephony.TelephonyManager;

import com.kernal.lisence.DeviceFP;

public class BusinessCardAPI {// 内核提供的接口类

	static {
		// Runs once, when the class is initialized. System.loadLibrary looks for
		// libBusinessCardAndroid.so, and if it is absent the class fails to initialize with
		// UnsatisfiedLinkError.
		System.loadLibrary("BusinessCardAndroid");// 加载库
	}

	public native int InitBusinessCard(int buCardChr_language, String pathLand,
			TelephonyManager tm, DeviceFP deviceFP);// 初始化函数

	/**
	 * Takes the image as an int pixel array with explicit width and height, while the byte-buffer
	 * methods further down take raw frame bytes.
	 */
	public native int RecogMemory(int[] pixel, int width, int height,
			int recogBytesSize, int compressPlan); // 识别名片

	public native int RecogImage(String szFileName, int compressPlan); // 识别名片

	public native int SetCardROI(int roiX, int roiY, int roiW, int roiH); // 设置名片识别ROI区域

	public native int GetBCDirect();// 获得名片的方向

	public native String ObtainVersionInfo(); // 获得版本信息

	public native String ObtainOnePhoneNumber(int index);// 获得识别的电话号码

	public native int ObtainPhoneNumberCount();// 获得电话号码的数量

	public native int SplitPhoneNumber(int index, String PhoneNum);

	public native void SetVideoStreamCropTypeBC(int cropType);// 设置裁边类型

	public native void SetPixClearBC(int level);// 设置清晰度阈值

	public native void SetBCAreaRatio(float ratio);// 设置名片区域占屏幕比例

	/**
	 * Result queries are keyed by a field number; this count tells how many values that field
	 * holds for ObtainRecogResult to read by index.
	 */
	public native int ObtainResultCount(int field); // 获得名片识别多字段个数

	public native String ObtainRecogResult(int index, int field);// 获得识别结果

	public native String ObtainFieldName(int field);// 获得字段名字

	public native int GetSideLinePos(int[] pixel);// 侧边线检测后的框的位置点

	public native int CropImageBC(String szFileName, String szOutPrefix,
			int ThreshValue, int isSave, int[] pixel);// 图片裁边

	public native boolean CheckPicIsClear(byte[] ibuf, int w, int h, int recogBytesSize);

	public native int GetSideLinePosRT(int[] pixel);// 实时检测侧边线后的框的位置点

	public native int ObtainResultPosition(int index, int field, int[] pixel);// 获得识别后字段的位置点

	public native int SetSaveImagePath(String cutCardPath);// 设置裁图保存路径

	public native int RecogSideLineImage(byte[] ibuf, int w, int h, int recogBytesSize, int isSave);

	public native boolean DetectSideLine(byte[] ibuf, int w, int h,
			int recogBytesSize, int[] pixel, int isSave); // 视频流，视频解码后名片侧边线的检测

	public native int AutoProcessImageBC(String lpFileName,
			String recoResult_path, int lpFieldIDs);

	public native int CardEnhancement(String lpFileName, String lpFileName_out);
	
	public native int CardEnhancementEx(String lpFileName, String lpFileName_out, int isbreakloop);

	public native int DetectSideLineEx(byte[] ibuf, int w, int h, int recogBytesSize);

	public native void FreeBusinessCard();// 销毁名片识别

}
