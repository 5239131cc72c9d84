// Stand-in for checkauto.camera.com.CameraActivity of the camera SDK. There is no live camera here: the frame
// is the picture file <external storage>/AndroidWT/camera_frame.jpg, recognised through RecogService.
package checkauto.camera.com;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;

import java.util.HashMap;

import kernel.BusinessCard.android.RecogParams;
import kernel.BusinessCard.android.RecogResult;
import kernel.BusinessCard.android.RecogService;

/**
 * Returns RESULT_OK with a RecogBean under "data" only when recognition succeeded; otherwise
 * RESULT_CANCELED with the codes under "ReturnAuthority" and "ReturnInitBuCard".
 */
public class CameraActivity extends Activity {

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			String frame = Environment.getExternalStorageDirectory() + "/AndroidWT/camera_frame.jpg";
			RecogParams params = new RecogParams();
			params.licenseCode = getIntent().getStringExtra("devcode");
			params.imagePath = frame;
			params.saveImagePath = frame.replace(".jpg", "_cut.jpg");
			RecogService.imageType = 1;
			RecogResult result = ((RecogService.RecogBinder) service).recognize(params);
			if (result.authStatus == 0 && result.initCode == 0 && result.recogCode == 0 && result.fieldList != null) {
				setResult(RESULT_OK, new Intent().putExtra("data", toBean(result, params.saveImagePath)));
			} else {
				setResult(RESULT_CANCELED, new Intent().putExtra("ReturnAuthority", result.authStatus)
						.putExtra("ReturnInitBuCard", result.initCode));
			}
			unbindService(this);
			finish();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindService(new Intent(this, RecogService.class), connection, Context.BIND_AUTO_CREATE);
	}

	/** The engine's field names (姓名, 职务, 手机/电话, 单位/公司, 邮箱/Email, 地址); the first value of each wins. */
	private RecogBean toBean(RecogResult result, String enhancedPath) {
		RecogBean bean = new RecogBean();
		bean.enHancementPath = enhancedPath;
		for (HashMap<String, String> field : result.fieldList) {
			String name = String.valueOf(field.get("Name"));
			String value = field.get("Val");
			if (value == null || value.isEmpty()) continue;
			if (name.contains("姓名") && bean.name == null) bean.name = value;
			else if (name.contains("职务") && bean.position == null) bean.position = value;
			else if ((name.contains("手机") || name.contains("电话")) && bean.tel == null) bean.tel = value;
			else if ((name.contains("单位") || name.contains("公司")) && bean.company == null) bean.company = value;
			else if ((name.contains("邮箱") || name.contains("mail")) && bean.email == null) bean.email = value;
			else if (name.contains("地址") && bean.address == null) bean.address = value;
		}
		return bean;
	}
}
