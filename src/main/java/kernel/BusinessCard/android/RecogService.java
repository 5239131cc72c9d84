/*
 * Prepares the card-recognition runtime on external storage, decides once at creation whether this
 * device is licensed, and starts the recognition engine through BusinessCardAPI. onCreate first
 * compares the bundled version text with the stored copy and re-copies the assets when they
 * differ. It then tries the licensing modes named in the parsed authmode.lsc asset and records the
 * engine start code in initResult. Every binder method checks initResult before it touches the
 * engine. Callers bind to the service, set the static imageData, imageType and enhancementValue,
 * and then call recognize, which checks the licence per request, processes the image and collects
 * the fields.
 */
package kernel.BusinessCard.android;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.kernal.lisence.PhoneInfoBuilder;
import com.kernal.lisence.AuthVerifier;
import com.kernal.lisence.DeviceFP;
import com.kernal.lisence.LciFileChecker;
import com.kernal.lisence.LicenseDbHelper;
import com.kernal.lisence.LicenseHelper;
import com.kernal.lisence.DeviceInfo;
import com.kernal.lisence.LicenseManager;
import com.kernal.lisence.LicenseStore;
import com.kernal.lisence.LicenseValidator;
import com.kernal.lisence.LscFileChecker;
import com.kernal.lisence.ModeAuthFileOperate;
import com.kernal.lisence.ModeAuthFileResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class RecogService extends Service
{
	private String logTag = "RecogService";
	/**
	 * Camera frame read by processImage when imageType is 0. After a successful recognition
	 * buildResult sets this and lineData back to null, so callers must assign it again for each
	 * frame.
	 */
	public static byte[] imageData;
	public static int[] lineData;
	static final int DEFAULT_RESULT = 0;
	/**
	 * Starts non-zero, so every binder method that requires initResult == 0 refuses to work until
	 * InitBusinessCard succeeds in onCreate. On the SIM path onCreate may instead leave -10501
	 * here.
	 */
	private int initResult = -10012;
	private LicenseHelper pathHelper = new LicenseHelper();
	/**
	 * Working directory for the copied assets, also handed to InitBusinessCard. It is built when
	 * the object is constructed from pathHelper, which is declared just above, so that field must
	 * stay declared first.
	 */
	private String cardPath = pathHelper.getStoragePath() + "/AndroidWT/BuCard/";
	private String appDir = pathHelper.getStoragePath() + "/AndroidWT";

	/**
	 * Set to true only when authmode.lsc grants the main authorization for AUTH_KEY.
	 * checkAuthorization then skips all file and database checks.
	 */
	private Boolean authorized = false;
	/**
	 * Identity string built in onCreate and compared with stored licences in checkAuthorization.
	 * It stays null if onCreate returns before building it.
	 */
	private String authCode;
	private static final String AUTH_KEY = "12";// 授权库中标示不同授权的ID
	/**
	 * onCreate overwrites this default with the parsed authmode.lsc before onBind can hand out the
	 * binder.
	 */
	private ModeAuthFileResult authResult = new ModeAuthFileResult();
	private RecogBinder binder;
	/**
	 * Shared by three binder calls in order: checkAuthorization creates it, processImage fills the
	 * version and recognition code, and buildResult adds the field list. All bound clients share
	 * this one instance.
	 */
	private RecogResult result;
	/**
	 * Status from checkAuthorization after recognize has mapped -10090 to DEFAULT_RESULT.
	 */
	private int lastResult = -10012;
	
	/**
	 * 读取bucard.cfg文件
	 */
	public String readConfigFile()throws IOException{
		// Returns the lines of bucard.cfg joined with no separator, so line breaks are lost. It
		// returns an empty string when the storage path is null or empty or the file is missing.
		// Read errors propagate as IOException.
		String config = "";
		String storagePath = (new LicenseHelper()).getStoragePath();
		String filePath = "";
		if(storagePath == null || storagePath.equals("")){
			return config;
		}else{
			filePath = storagePath + "/AndroidWT/bucard.cfg";
			File cfgFile = new File(filePath);
			if (cfgFile.exists()) {
					FileReader fis = new FileReader(filePath);
					BufferedReader br = new BufferedReader(fis);
					String linestr = br.readLine();
					while(linestr != null){
						config += linestr;
						linestr = br.readLine();
					}
					br.close();
					fis.close();
			}else{
				return config;
			}
		}
		return config;
	}
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Gives LicenseManager the application context before this service makes any loadLicense
        // call.
        LicenseManager.setContext(getApplicationContext());
        // The binder is created first, so onBind still has one when the SIM check below returns
        // early.
        binder = new RecogBinder();

        // readAssetText returns null when the asset cannot be read. Every mode check below
        // requires text != null, so a missing authmode.lsc leads only to the fallback licence
        // paths.
        String text = readAssetText(getAssets(), "authmode.lsc");

        authResult = new ModeAuthFileOperate().parseAuthFile(text);
        
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		// Concatenating with "" turns a null from the telephony calls into the text "null", which
		// is why later checks compare against "null".
		String deviceId = "" + telephonyManager.getDeviceId();// 标示一：设备的IMEI号
		String androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);// 标示二：设备的ANDROID_ID
		String SimNumber = "" + telephonyManager.getSimSerialNumber();// 标示三：sim卡号
		try{
		    //是否拷贝
            InputStream in = getAssets().open("namecardocr/version.txt");
            // available() is taken as the whole asset length and one read fills the buffer. The
            // resulting text is compared exactly with the stored copy.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            String assetVersion = new String(buffer);
            String version = "";
            String pathStr = pathHelper.getStoragePath();
        	if(pathStr != null && !pathStr.equals("")){ 
        		String filePath = cardPath + "version.txt";
        		File cfgFile = new File(filePath);
        		if (cfgFile.exists()) {
        				FileReader fis = new FileReader(filePath);
        				BufferedReader br = new BufferedReader(fis);
        				// The stored version.txt lines are joined without separators. When that
        				// file is missing, version stays empty, so the first run always differs
        				// from the asset and triggers a copy.
        				String linestr = br.readLine();
        				while(linestr != null){
        					version += linestr;
        					linestr = br.readLine();
        				}
        				br.close();
        				fis.close();
        		}

        		// Any difference triggers a full re-copy. version.txt is one of the copied files,
        		// so the next start matches and skips the copy.
        		if(!assetVersion.equals(version)){
        			File file = new File(appDir);
        			if(!file.exists()){
        				file.mkdirs();
        			}
        			// copyAssets runs before the library merge, and both write into cardPath.
        			copyAssets();
        			mergePntLibrary();
        		}
        	}

        }catch (Exception e){
        	// A failure during the version check or the copy is printed and ignored, so licensing
        	// and engine start still go ahead with whatever files are on storage.
        	e.printStackTrace();
        }

        // Main authorization: when authmode.lsc authorizes AUTH_KEY, the engine starts at once and
        // no device identity is compared.
        if ((text != null && (authResult.isAuthorized(AUTH_KEY)))) {
        	authorized = true;
        	BusinessCardAPI businessCardAPI = new BusinessCardAPI();
        	DeviceFP deviceFp = new DeviceFP();
        	// initResult is set from the engine only here and in the fallback start below. A
        	// result of 0 enables the binder methods.
        	initResult = businessCardAPI.InitBusinessCard(11, cardPath, telephonyManager, deviceFp);
        } else {

        	LicenseHelper athelper = new LicenseHelper();
        	String inData = "";
        	String endData[] = new String[] {"", "", "", ""};
        	DeviceFP deviceFp = new DeviceFP();
        	
        	// Becomes true once any licensing mode accepts the device, and it alone decides
        	// whether the engine is started below.
        	Boolean usered = false;
        	int SimActivate = 0;
        	TelephonyManager tm = (TelephonyManager) this.getSystemService(Service.TELEPHONY_SERVICE);  
			//检查授权信息是否可信
        	try{
				// SIM activation needs a readable SIM serial. Without one the method returns with
				// initResult -10501 and the engine is never started.
				if ((text != null) && (authResult.isSimAuth("12"))) {
					if(SimNumber == null || SimNumber.equals("") || SimNumber.equals("null")){
						initResult = -10501;
						return;
					}
					SimActivate = 1;
					Log.e(logTag, "SIM激活方式");
					// Under SIM activation the SIM serial replaces the IMEI as deviceId, so it
					// feeds both authCode and the comparisons below.
					deviceId = SimNumber;
					
				}
				// Stored in the authCode field, so checkAuthorization verifies later licences
				// against this same identity.
				authCode = (new PhoneInfoBuilder()).build("1.0", deviceId, androidId, SimNumber);
	            // Project authorization compares no device identity. The fingerprint gets a fixed
	            // marker in place of an id.
	            if ((text != null) && (authResult.isProjectAuth("12"))) {
	            	
	            	deviceFp.deviceId = "DeviceIdIsNull";
	            	Log.e(logTag, "执行项目授权");
	            	usered = true;
	            }else if(new File(Environment.getExternalStorageDirectory() + "/AndroidWT/wtversioninit.lsc").exists()){
	            	Log.e(logTag, "执行版本授权");
	            	if(tm.getDeviceId() == null){
	            		usered = true;
	            	}else if(tm.getDeviceId().equals(readLicenseVersion(Environment.getExternalStorageDirectory() + "/AndroidWT/wtversioninit.lsc"))){
						deviceFp.deviceId = readLicenseVersion(Environment.getExternalStorageDirectory() + "/AndroidWT/wtversioninit.lsc");
	               	usered = true;
	            	}
	            } else { 
	            		// Neither date-licence file exists, so the code first tries the old_lsc
	            		// row in wt.db and, only if that row is empty, a licence loaded through
	            		// LicenseManager.
	            		if(!new File(Environment.getExternalStorageDirectory() + "/AndroidWT/wtdateinit.lsc").exists() && !new File(Environment.getExternalStorageDirectory() + "/dalbelia/bucarddateinit.lsc").exists()) {
	            			LicenseDbHelper DataBase = new LicenseDbHelper(this.getApplicationContext(), "wt.db", 2);        	
	            			LicenseStore initlicense = new LicenseStore(this.getApplicationContext());
	            			// Path where the database licence text is written out after
	            			// verification.
	            			inData = initlicense.getLicensePath(AUTH_KEY);
	            			String LicenSQL = "select * from old_lsc where _id=1";
	            			String lience = DataBase.queryContent(LicenSQL, null);
	            			AuthVerifier mode = new AuthVerifier();
	            			if(lience != null && !lience.equals("")) {
	            				try{
	            				// The decrypted record is comma-separated. Entries 2 and 1 are
	            				// checked against authCode.
	            				String licenseData[] = ( new LicenseHelper()).decrypt(lience, "wtversion5_5").split(",");
			    				usered = mode.verify(licenseData[2], authCode, licenseData[1]);
			    				
			    				if((deviceFp.deviceId == null) || (deviceFp.deviceId.equals(" ")) || (deviceFp.deviceId.equals("null"))){
				    					if(deviceId.equals(endData[3])){
				    						deviceFp.deviceId = endData[3];
				    					}else{
				    						usered = false;
				    					} 
				    			}
			    				if(!usered){
			    					if(endData.length >= 8){
				    					if((endData[8] != null) && (endData[7] != null)){
				    						usered = mode.verify(endData[8], authCode, endData[7]);
				    					}
				    					if((deviceFp.deviceId == null) || (deviceFp.deviceId.equals(" ")) || (deviceFp.deviceId.equals("null"))){
					    					if(deviceId.equals(endData[9])){
					    						deviceFp.deviceId = endData[9];
					    					}else{
					    						usered = false;
					    					} 
					    				}
			    					}
			    				}
			    				
			    				// The database text as read, not decrypted, is written to the
			    				// LicenseStore path, after the dalbelia folder is created. Any
			    				// exception in this block is printed and leaves usered as it was.
			    				File dir = new File(Environment.getExternalStorageDirectory().toString() + "/dalbelia/");
			    				if(!dir.exists()){
			    					dir.mkdirs();
			    				}
			    				FileOutputStream fOut = new FileOutputStream(inData);
			    				fOut.write(lience.getBytes());
			    				fOut.close();
	            				}catch(Exception e){
	            					e.printStackTrace();
	            				}
	            				
	            			
	            			}else{
	            			
	            			// The licence is looked up by IMEI, or by ANDROID_ID when the IMEI is
	            			// null or empty. The fingerprint id is copied from the licence only if
	            			// it is still unset.
	            			TelephonyManager telephoneManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
		            		DeviceInfo libManager = null;
		            		if(telephoneManager.getDeviceId() == null || telephoneManager.getDeviceId().equals("")){
		            			libManager = LicenseManager.loadLicense(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
		            		}else{
		            			libManager = LicenseManager.loadLicense(telephoneManager.getDeviceId());
		            		}
		            		if(libManager!=null){
		            			usered = mode.verify(libManager.authNo, authCode, libManager.serialNo);
		            			if((deviceFp.deviceId == null) || (deviceFp.deviceId.equals(" ")) || (deviceFp.deviceId.equals("null"))){
		    						deviceFp.deviceId = libManager.deviceId;
		    					}
		            		}
		            		
		            		}
	            		}else{
	            			// Date licence: a device with no IMEI is accepted outright. When both
	            			// date files exist, the older dalbelia file is checked and
	            			// wtdateinit.lsc is ignored.
	            			Log.e(logTag, "执行时间授权");
	            			if(tm.getDeviceId() == null){
	            				usered = true;
	            			}else if(new File(Environment.getExternalStorageDirectory() + "/dalbelia/bucarddateinit.lsc").exists()){

	            				Log.e(logTag, "执行旧时间授权");
	            				if(tm.getDeviceId().equals(readLicenseVersion(Environment.getExternalStorageDirectory() + "/dalbelia/bucarddateinit.lsc"))){
	            					deviceFp.deviceId = readLicenseVersion(Environment.getExternalStorageDirectory() + "/dalbelia/bucarddateinit.lsc");
		                				usered = true;
			                	}
	            				
	            			}else{
	            				Log.e(logTag, "执行新时间授权");
	            				if(tm.getDeviceId().equals(readLicenseVersion(Environment.getExternalStorageDirectory() + "/AndroidWT/wtdateinit.lsc"))){
	            					deviceFp.deviceId = readLicenseVersion(Environment.getExternalStorageDirectory() + "/AndroidWT/wtdateinit.lsc");
		                				usered = true;
			                	}
	            			}
	            		}
	            }
				
			}catch(Exception e){
				// Any exception while checking the modes counts as unlicensed, so the engine is
				// not started.
				usered = false;
			}
        	
			try{
				if (usered) {
					// 执行初始化方法
					if(tm.getDeviceId() == null){
						deviceFp.deviceId = "DeviceIdIsNull";
					}
					BusinessCardAPI businessCardAPI = new BusinessCardAPI();
					if(SimActivate != 0){
						deviceFp.deviceId = "DeviceIdIsNull";
					}
					 initResult = businessCardAPI.InitBusinessCard(11, cardPath, tm, deviceFp);
				}
			}catch(Exception e){
				e.printStackTrace();
				// An exception while starting the engine records -10003, which every binder method
				// then reports.
				initResult = -10003;
			}

		}

    }
	/**
	 * Appends the two parts in the order listed to rebuild one library file, so the order of the
	 * array matters.
	 */
	private void mergePntLibrary() throws IOException{
		String[] parts = {"pntWTPENPDABC1.lib", "pntWTPENPDABC2.lib"};
		this.mergeAssets(parts, "pntWTPENPDABC.lib");
	}
    
	/**
	 * Copies each listed asset from namecardocr into BuCard and deletes any existing file first.
	 * The empty catch skips an asset that fails to copy and goes on to the next.
	 */
	private void copyAssets() {
		String destPath = new LicenseHelper().getStoragePath()+"/AndroidWT/BuCard/";
		String names[] = {"Address.txt", "thocr_Driver_License.lib",
				"THOCR_LP.lib", "THOCR_pspt.lib", "version.txt", "wtdate.lsc",
				"wtversion.lsc", "wintonexingkai.lib", "BCCompany.lib", "dictionary.txt", "namedictionary.txt"};
		for (int i = 0; i < names.length; i++) {
			String fileName = destPath + names[i];
			File outFile = new File(destPath);
			if (!outFile.exists()) {
				outFile.mkdirs();
			}
			outFile = new File(fileName);
			if (outFile.exists()) {
				outFile.delete();
			}
			try {
				InputStream inputStream = getAssets().open("namecardocr/" + names[i]);
				OutputStream outputStream = new FileOutputStream(fileName);
				byte[] b = new byte[1024];
				int k = -1;
				// Copying stops when read returns 0 or -1.
				while ((k = (inputStream.read(b))) > 0) {
					outputStream.write(b, 0, k);
				}
				outputStream.flush();
				outputStream.close();
				inputStream.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Deletes any existing output, then appends each source asset in array order into one file.
	 * The finally blocks close every input and the output even when a read fails, and the
	 * IOException still reaches the caller.
	 */
	public void mergeAssets(String[] srcfile, String outfile) throws IOException {
		String path = new LicenseHelper().getStoragePath()+"/AndroidWT/BuCard/";
		String fileName = path + outfile;
		File outFile = new File(fileName);
		if (outFile != null && outFile.exists() && outFile.isFile()) {
			outFile.delete();
		}
		OutputStream outputStream = new FileOutputStream(fileName);
		byte[] b = new byte[1024];
		int k = -1;
		try {
			for (int i = 0; i < srcfile.length; i++) {
				InputStream inputStream = getAssets().open("namecardocr/" + srcfile[i]);
				try {
					while ((k = (inputStream.read(b))) != -1) {
						outputStream.write(b, 0, k);
					}
					outputStream.flush();
				} finally {
					inputStream.close();
				}
			}
		} finally {
			outputStream.close();
		}
	}
	/**
	 * Decrypts only the first line of the file with pathHelper. A missing file or any read or
	 * decrypt failure returns an empty string instead of throwing.
	 */
	public String readLicenseVersion(String f) {
		String version = "";
		File fileinfo = new File(f);
		if (fileinfo.exists()) {
			BufferedReader br;
			try
			{
				br = new BufferedReader(new FileReader(fileinfo));
				String readline = br.readLine();
				br.close();
				version = pathHelper.decrypt(readline, "wtversion5_5");
			}
			catch (FileNotFoundException e)
			{
				version = "";
				e.printStackTrace();
			}
			catch (IOException e) {
				version = "";
				e.printStackTrace();
			} catch (Exception e) {
				version = "";
				e.printStackTrace();
			}
		}
		return version;
	}
	/**
	 * Returns the whole asset as text, or null on any failure. onCreate treats null as having no
	 * authmode file.
	 */
	private String readAssetText(AssetManager am, String inputPath){
		String outPath = null;
		try
		{
			InputStream is = am.open("namecardocr/" + inputPath);
			int len = is.available();
			byte[] data = new byte[len];
			is.read(data);
			is.close();
			outPath = new String(data);

		} catch (IOException e) {

		} catch (Exception e) {

		}
		return outPath;
	}
    @Override
    public IBinder onBind(Intent intent)
    {
        // The same binder goes to every client, so all of them share result and lastResult.
        return binder;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


    public class RecogBinder extends Binder
    {
        BusinessCardAPI businessCardAPI = new BusinessCardAPI();
        /**
         * Any -10090 still returned by checkAuthorization is treated as success here. Recognition
         * runs only when both the licence status and initResult are 0. Otherwise a fresh
         * RecogResult carries both codes back, with no fields.
         */
        public RecogResult recognize(RecogParams params)
        {
            //sdk授权返回临时授权
            lastResult = checkAuthorization(params);
            if(lastResult == -10090)
            {
                lastResult = DEFAULT_RESULT;
            }
            RecogResult recogResult;
            if(lastResult == DEFAULT_RESULT&& getInitResult() == DEFAULT_RESULT)
            {
                processImage(params);
                recogResult = buildResult();
            }
            else{
                recogResult = new RecogResult();
                recogResult.authStatus = lastResult;
                recogResult.initCode = getInitResult();
            }

            return  recogResult;
        }
        public int checkAuthorization(RecogParams params)
        {
            // A new result on each call, which processImage and buildResult then fill.
            result = new RecogResult();
            result.authStatus = DEFAULT_RESULT;
            // The expiry toast is shown only on the calls where count() returns 5.
            AnimaCounter animaCounter = new AnimaCounter();
            int SDKValidDate= DEFAULT_RESULT;
            // The SDK date check runs when authmode.lsc enables SDK auth or when the caller asks
            // for it. Its value replaces a successful status at the end of the method.
            if(authResult.isSdkAuth(AUTH_KEY) || params.checkSdkDate ){
            	SDKValidDate = authResult.checkSdkValidDate(AUTH_KEY, params.licenseCode);
            }

            // This can check out authorization as follow, or not use.
            if(params.lscPath != null && !params.lscPath.equals("")){
            	if(params.lscPath.equals("assets")){
            		params.lscPath = Environment.getExternalStorageDirectory().toString()+"/AndroidWT/BuCard/wtversion.lsc";
            	}
            	// check out authorization on lsc file.
            	LscFileChecker temp = new LscFileChecker();
            	result.authStatus = temp.check(params.lscPath, params.licenseCode, AUTH_KEY, "");
            }
            // This can check out authorization as follow, or not use.
            else if(params.authFilePath != null && !params.authFilePath.equals(""))
            {
                // check the lci file or raw.
                if(new File(params.authFilePath).exists()){
                	Boolean islci = LciFileChecker.isLciFile(params.authFilePath);
                    LciFileChecker temp = new LciFileChecker();
                    if(islci){
                    	result.authStatus = temp.checkLci(params.authFilePath, params.licenseCode, AUTH_KEY);
                    	// -10090 is treated as success here, with an expiry toast on some calls.
                    	if(result.authStatus == -10090){
                    		if(animaCounter.count() == 5){
                        		 Toast.makeText(
                     					getApplicationContext(),
                     					"您的授权已于"+authResult.getExpiryDate()+"到期，请更新授权，否则识别功能将停止使用！",
                     					Toast.LENGTH_SHORT).show();
                    		 }
                    		result.authStatus = DEFAULT_RESULT;
                    	}
                    }else{
                    	 result.authStatus = temp.checkRaw(params.authFilePath, params.licenseCode);
                    	if(result.authStatus == -10090){
                    		if(animaCounter.count() == 5){
                        		 Toast.makeText(
                     					getApplicationContext(),
                     					"您的授权已于"+authResult.getExpiryDate()+"到期，请更新授权，否则识别功能将停止使用！",
                     					Toast.LENGTH_SHORT).show();
                    		 }
                    		result.authStatus = DEFAULT_RESULT;
                    	}
                   }
                    
                }
            }
            else {
            	// When onCreate saw the main authorization, no further check is made.
            	if(authorized){
            			result.authStatus = DEFAULT_RESULT;
            	}else if(authResult.isProjectAuth(AUTH_KEY)){
	            	String packageName = getPackageName();
	    			PackageInfo packageInfo = null;
	    			try {
	    				packageInfo = getPackageManager()
	    						.getPackageInfo(getApplication().getPackageName(),
	    								0);
	    			} catch (android.content.pm.PackageManager.NameNotFoundException e) {
	    			}
	    			String appName = packageInfo.applicationInfo
	    					.loadLabel(getPackageManager()).toString();
	    			String ProvideName = null;
	    			try {
	    				int id = getResources().getIdentifier("company_name",
	    						"string", getPackageName());
	    				ProvideName = getResources().getString(id);
	    			} catch (Resources.NotFoundException e) {
	    				e.printStackTrace();
	    				// When the resource is missing, ProvideName stays null, so
	    				// checkProjectAuth is skipped and -10608 remains the status.
	    				result.authStatus = -10608;
	    				Toast.makeText(
	    						getApplicationContext(),
	    						"在strings文件中未找到company_name字段",
	    						Toast.LENGTH_LONG).show();
	    			}
	    			
	    			if(appName != null && ProvideName != null){
		    			result.authStatus = authResult.checkProjectAuth("12", params.licenseCode, packageName,
		    					appName, ProvideName);
	    			}
	    			// -10090 is forgiven only when the SDK date check returned 0.
	    			if (result.authStatus == -10090 && SDKValidDate == 0) {
						 if(animaCounter.count() == 5){
                    		 Toast.makeText(
                 					getApplicationContext(),
                 					"您的授权已于"+authResult.getExpiryDate()+"到期，请更新授权，否则识别功能将停止使用！",
                 					Toast.LENGTH_SHORT).show();
                		 }
						result.authStatus = DEFAULT_RESULT;
					}
            	}else{
            		 //检查在sd路径上授权的lsc文件信息
            		Boolean authSucess = false;
					LicenseStore save = new LicenseStore(
							getApplicationContext());
					// When the stored licence file exists it alone decides the outcome. That
					// branch returns early, so the SDK date value is not applied to it.
					String path = save.getLicensePath(AUTH_KEY);
					File file = new File(path);
					String deviceInfo[] = new String[12];
        			AuthVerifier mode = new AuthVerifier();
					// check path exists.
					if(file.exists()){
						try {
							deviceInfo = save.readLicense(path);
						} catch (Exception e) {
							// If readLicense fails, entries 1 and 2 of the 12-slot array are set
							// to empty, so verify gets strings instead of nulls.
							deviceInfo[1] = "";
							deviceInfo[2] = "";
						}
						authSucess = mode.verify(deviceInfo[2], authCode, deviceInfo[1]);
						if(authSucess == false){
				    		   // The second identity pair, entries 8 and 7, is tried only when the
				    		   // first pair fails.
				    		   if(deviceInfo.length >= 8){
				    			   if((deviceInfo[8] != null) && (deviceInfo[7] != null)){
					    				authSucess = mode.verify(deviceInfo[8], authCode, deviceInfo[7]);
					    			}
				    		   }
                         }
			    			
		    			if(authSucess){
			    			result.authStatus = DEFAULT_RESULT;
			    			result.initCode = initResult;
			    		}else{
			    			result.authStatus = -10015;
			    			result.initCode = initResult;
			    		}
			    			
		    			return result.authStatus;
					}
					LicenseDbHelper DataBase = new LicenseDbHelper(getApplicationContext(), "wt.db", 2);        	
        			// There is no licence file, so the old_lsc row is verified and then written to
        			// the licence path. The next call then takes the file branch above.
        			String lience = DataBase.queryContent(oldLicenseQuery, null);
        			if(lience != null && !lience.equals("")){
        				try{
        				String endData[] = ( new LicenseHelper()).decrypt(lience, "wtversion5_5").split(",");
					    authSucess = mode.verify(endData[2], authCode, endData[1]);
					    
					    File dir = new File(Environment.getExternalStorageDirectory().toString() + "/dalbelia/");
	    				if(!dir.exists()){
	    					dir.mkdirs();
	    				}
	    				FileOutputStream fOut = new FileOutputStream(path);
	    				fOut.write(lience.getBytes());
	    				fOut.close();
					    if(authSucess){
			    			result.authStatus = DEFAULT_RESULT;
			    			result.initCode = initResult;
			    		}else{
			    			result.authStatus = -10015;
			    			result.initCode = initResult;
			    		}
					    
					    return result.authStatus;
        				}catch(Exception e){
        					// An exception here falls through to the end of the method, which
        					// applies the SDK date value.
        					e.printStackTrace();
        				}
					}else{
	                	// With no stored licence, wt.lsc is loaded through LicenseManager and
	                	// validated. If wt.lsc is absent, authStatus stays DEFAULT_RESULT.
	                	String path2=pathHelper.getStoragePath()+"/AndroidWT/wt.lsc";
	                	File lscFile = new File(path2);
	                	if (lscFile.exists()) {
	                		TelephonyManager phonemanager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
	                		DeviceInfo libManager = null;
	                		if (phonemanager.getDeviceId() == null || phonemanager.getDeviceId().equals("")) {
	                			libManager = LicenseManager.loadLicense(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
							}else{
	                		libManager = LicenseManager.loadLicense(phonemanager.getDeviceId());
	            			}
							result.authStatus = LicenseValidator.validate("12", libManager.types, libManager.dueDates, libManager.sums);
	            			if(result.authStatus == DEFAULT_RESULT){
	            				LicenseManager.checkLicense("12");
	            			}
	                	}
	                }
					
		            
            	}
            	
            }
            // A successful status is replaced by the SDK date result, so an expired SDK date fails
            // the request even after a licence check passed.
            if(result.authStatus == DEFAULT_RESULT)
            {
                result.authStatus = SDKValidDate;
            }

            result.initCode = initResult;
            return result.authStatus;
        }

        public void processImage(RecogParams params)
        {
            // Obtain essential information of SDK
            if(params.obtainVersion){
            	result.versionInfo = businessCardAPI.ObtainVersionInfo();
            }
            // imageType 0 recognizes the imageData frame at the given size. Types 1 and 2 first
            // process the file at imagePath into saveImagePath, then recognize that file. Any
            // other value does nothing and leaves recogCode unset.
            if(RecogService.imageType == 0){
            	
                if(params.saveImagePath != null && !params.saveImagePath.equals("")){
                    businessCardAPI.SetSaveImagePath(params.saveImagePath);
                	
                }
            		result.recogCode = businessCardAPI.RecogSideLineImage(
                		RecogService.imageData,
                		params.imageWidth, 
                		params.imageHeight,
                		12,
                		0);
                // The enhanced image goes to enhancedImagePath when one is given. Otherwise it
                // overwrites the saved image.
                if(params.enhancedImagePath != null && !params.enhancedImagePath.equals("")){
                	businessCardAPI.CardEnhancementEx(params.saveImagePath, params.enhancedImagePath,RecogService.enhancementValue);
                }else{
                	businessCardAPI.CardEnhancementEx(params.saveImagePath, params.saveImagePath,RecogService.enhancementValue);
                }
            }else if(RecogService.imageType == 1 || RecogService.imageType == 2){
                if(params.saveImagePath != null && !(params.saveImagePath.equals(""))){
                	businessCardAPI.AutoProcessImageBC(params.imagePath, params.saveImagePath, 3);
                	result.recogCode = businessCardAPI.RecogImage( params.saveImagePath, 0);
                	businessCardAPI.CardEnhancementEx(params.saveImagePath, params.saveImagePath,RecogService.enhancementValue);
                }
            }
        }
        public RecogResult buildResult()
        {
        	Log.e(logTag, "ReturnAuthority:" + result.authStatus);
			// Builds the field list only after a successful check. Otherwise it returns a new
			// result that carries just the two status codes.
			if(result.authStatus == DEFAULT_RESULT)
            {
               BusinessCardAPI businessCardAPI = new BusinessCardAPI();
                // Obtain recognition result
                int itemCount= 0;
                String itemName;
                String value;

                result.fieldList = new ArrayList<HashMap<String, String>>();
                // Indexes 0 to 12 are read. A field with no values still gets one entry with Index
                // "0" and an empty Val. For example, field 2 with two values gives entries with
                // nId "2" and Index "0" and "1".
                for (int fieldIndex = 0; fieldIndex < 13; fieldIndex++){
                    itemCount = businessCardAPI.ObtainResultCount(fieldIndex);
                    itemName = businessCardAPI.ObtainFieldName(fieldIndex);
                    if(itemCount == 0){
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("nId", fieldIndex+"");
                        map.put("Index", "0");
                        map.put("Name", itemName);
                        map.put("Val", "");
                        result.fieldList.add(map);
                    }
                    for(int k = 0; k < itemCount; k++)
                    {
                        value = businessCardAPI.ObtainRecogResult(fieldIndex,k);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("nId", fieldIndex+"");
                        map.put("Index", k+"");
                        map.put("Name", itemName);
                        map.put("Val", value);
                        result.fieldList.add(map);
                    }
                }
                // Clears the static buffers, so the next recognize needs a new frame.
                RecogService.imageData = null;
                RecogService.lineData = null;
                return  result;
            }else{
            	RecogResult res = new RecogResult();
            	res.authStatus = result.authStatus;
            	res.initCode = result.initCode;
            	return  res;
            }
        }
        
        public int getInitResult(){
        	return initResult;
        }
        public boolean detectSideLine(byte[] imgdata, int width, int height, int pixFormat, int[] point, int orientation)
        {

            // Until the engine has started, these gated methods return false or the init code and
            // never call the engine.
            if(getInitResult() == 0){
            	return  businessCardAPI.DetectSideLine(imgdata,width,height,pixFormat,point,orientation);
            }else{
            	return  false;
            }
        }
        public int detectSideLineEx(byte[] imgdata, int width, int height, int pixFormat)
        {

            if(getInitResult() == 0){
            	return  businessCardAPI.DetectSideLineEx(imgdata,width,height,pixFormat);
            }else{
            	return  getInitResult();
            }
        }
        public int setCardROI(int Left, int Top, int Right,int Bottom ){
        	// Unlike its neighbours, this call is not gated on initResult.
        	return businessCardAPI.SetCardROI(Left,Top,Right,Bottom);
        }
        public boolean checkPicIsClear(byte[] imgdata, int width, int height, int pixFormat)
        {
            if(getInitResult() == 0){
            	return  businessCardAPI.CheckPicIsClear(imgdata,width,height,pixFormat);
            }else{
            	return  false;
            }
        }
        public int getSideLinePos(SideLinePosition s, float scale){
        	 int[] p = new int[8];
        	 if(getInitResult() == 0){
        		 // The engine fills the corners in the order x1,y1,x3,y3,x2,y2,x4,y4, so slots 2
        		 // and 3 map to corner 3 and slots 4 and 5 map to corner 2, each scaled by
        		 // s.scale.
        		 businessCardAPI.GetSideLinePosRT(p);
        		 s.x1 = s.scale(p[0],scale);
        		 s.y1 = s.scale(p[1],scale);
        		 s.x3 = s.scale(p[2],scale);
        		 s.y3 = s.scale(p[3],scale);
        		 s.x2 = s.scale(p[4],scale);
        		 s.y2 = s.scale(p[5],scale);
        		 s.x4 = s.scale(p[6],scale);
        		 s.y4 = s.scale(p[7],scale);
        		 return 0;
        	 }else{
        		 return getInitResult();
        	 }
        }
        public void setVideoStreamCropType(int cropType){
        	if(getInitResult() == 0){
	           businessCardAPI.SetVideoStreamCropTypeBC(cropType);
        	}
        }
        public void setBCAreaRatio(float scale){
        	if(getInitResult() == 0){
        		businessCardAPI.SetBCAreaRatio(scale);
        	}
        }
        public void setPixClear(int Dir){
        	if(getInitResult() == 0){
        	   businessCardAPI.SetPixClearBC(Dir);
        	}
        }
    }

	/**
	 * Selects the branch in processImage. enhancementValue is the level passed to every
	 * CardEnhancementEx call.
	 */
	public static int imageType = 0;
	public static int enhancementValue = 50;
	/**
	 * Same query that onCreate uses, which reads the one row with _id 1.
	 */
	private static String oldLicenseQuery = "select * from old_lsc where _id=1";
}
