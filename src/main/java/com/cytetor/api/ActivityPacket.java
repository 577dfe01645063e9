/*
 * Bridges commands sent from Unity to Android features. Function parses a JSON command and
 * dispatches on its "type" to the photo methods, the SDK agent, DialogTools or ADHelper. Photo
 * work goes through StartActivity, which launches an intent under a fresh request code and keeps a
 * callback in winlist. Those callbacks run only when onActivityResult is called with that code.
 * TakePhoto and PickPhoto hand the same map to CutPhoto when "cut" is positive, and replies go
 * back through helper.CallNativeFun with "res" added.
 */
package com.cytetor.api;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.cos.takepic.MyCameraActivity;
import com.sdk.op.ADHelper;
import com.wavefar.camera.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ActivityPacket {
	/**
	 * Expects a JSON object with a "type" key, matched ignoring case. Malformed JSON yields an
	 * empty map from GetMapByJson, so it returns here with no action, as it does for an unknown
	 * type. The photo commands get the parsed map, which they later extend and send back. Every
	 * other command gets the raw JSON string.
	 */
	public void Function(String JsonStr) {
		Map<String, String> cmd = helper.GetMapByJson(JsonStr);
		if (!cmd.containsKey("type")) {
			return;
		}
		String ActivityCmd = cmd.get("type");
		Log.d("12", ActivityCmd);
		if (ActivityCmd.equalsIgnoreCase("TakePhoto")) {
			TakePhoto(cmd);
		} else if (ActivityCmd.equalsIgnoreCase("PickPhoto")) {
			PickPhoto(cmd);
		} else if (ActivityCmd.equalsIgnoreCase("CutPhoto")) {
			CutPhoto(cmd);
		} else if (ActivityCmd.equalsIgnoreCase("QuitAppReq")) {
			helper.Instance.GetSdkAgent().quitAppListen(JsonStr);
		} else if (ActivityCmd.equalsIgnoreCase("ReStartApp")) {
			helper.Instance.ReStartApp();
		} else if (ActivityCmd.equalsIgnoreCase("QuitApp")) {
			helper.Instance.GetSdkAgent().onDestroy();
		} else if (ActivityCmd.equalsIgnoreCase("Login")) {
			helper.Instance.GetSdkAgent().login(JsonStr);
		} else if (ActivityCmd.equalsIgnoreCase("LoginOut")) {
			helper.Instance.GetSdkAgent().loginout(JsonStr);
		} else if (ActivityCmd.equalsIgnoreCase("Recharge")) {
			helper.Instance.GetSdkAgent().recharge(JsonStr);
		} else if (ActivityCmd.equalsIgnoreCase("SwitchuserListen")) {
			helper.Instance.GetSdkAgent().regswitchUserListen(JsonStr);
		} else if (ActivityCmd.equalsIgnoreCase("SessionFailListen")) {
			helper.Instance.GetSdkAgent().regSessionfailListen(JsonStr);
		} else if (ActivityCmd.equalsIgnoreCase("LoginOutListen")) {
			helper.Instance.GetSdkAgent().regloginoutListen(JsonStr);
		} else if (ActivityCmd.equalsIgnoreCase("getplatform")) {
			helper.Instance.GetSdkAgent().getplatform(JsonStr);
		} else if(ActivityCmd.equalsIgnoreCase("reportdata")){
			helper.Instance.GetSdkAgent().ReportData(JsonStr);
		}else if (ActivityCmd.equalsIgnoreCase("CloseUnityReq")) {
			helper.Instance.GetSdkAgent().regCloseUnityFun(JsonStr);
		}else if (ActivityCmd.equalsIgnoreCase("weiboshare")){
		}else if (ActivityCmd.equalsIgnoreCase("facebookShare")){
			helper.Instance.GetSdkAgent().facebookShare(JsonStr);
		}else if (ActivityCmd.equalsIgnoreCase("bindAccount")){
			helper.Instance.GetSdkAgent().bindAccount(JsonStr);
		}else if (ActivityCmd.equalsIgnoreCase("LoginSuccessEvent")){
			helper.Instance.GetSdkAgent().LoginSuccessEvent(JsonStr);
		}else if (ActivityCmd.equalsIgnoreCase("InsertLocalPic")) {
			helper.Instance.GetSdkAgent().InsertLocalPic(JsonStr);
		}else if (ActivityCmd.equalsIgnoreCase("facebookEvents")){
			helper.Instance.GetSdkAgent().logFaceBookEvents(JsonStr);
		} else if (ActivityCmd.equalsIgnoreCase("MLSetSdk")) {
			helper.Instance.GetSdkAgent().setplatform(JsonStr);
		}else if (ActivityCmd.equalsIgnoreCase("ShowDialog")) {
			DialogTools.ShowDialog(JsonStr);
		}else if (ActivityCmd.equalsIgnoreCase("InitAd")) {
			ADHelper.GetInstance().InitAd(JsonStr);
		}else if (ActivityCmd.equalsIgnoreCase("CacheAd")) {
			ADHelper.GetInstance().CacheAd(JsonStr);
		}else if (ActivityCmd.equalsIgnoreCase("IsPlayAd")) {
			ADHelper.GetInstance().IsPlayAd(JsonStr);
		}else if (ActivityCmd.equalsIgnoreCase("PlayAd")) {
			ADHelper.GetInstance().PlayAd(JsonStr);
		}else if (ActivityCmd.equalsIgnoreCase("SetAdVideoVolume")) {
			ADHelper.GetInstance().SetAdVideoVolume(JsonStr);
		}else if (ActivityCmd.equalsIgnoreCase("SetAdMuted")) {
			ADHelper.GetInstance().SetAdVideoMuted(JsonStr);
		}else if (ActivityCmd.equalsIgnoreCase("SetChild")) {
			ADHelper.GetInstance().SetChildDirectedTreatment(JsonStr);
		}else if (ActivityCmd.equalsIgnoreCase("SetUnderAge")) {
			ADHelper.GetInstance().SetUnderAgeOfConsent(JsonStr);
		}else if (ActivityCmd.equalsIgnoreCase("SetContentRating")) {
			ADHelper.GetInstance().SetMaxAdContentRating(JsonStr);
		}

	}

	/**
	 * Results are reported by sending the input map back with "res" added: "0" when the photo is
	 * saved, "1" when it can't be read or saved. A cancelled capture sends no reply.
	 */
	public void TakePhoto(final Map<String, String> cmd) {
		if (!HardWareCheck.checkCameraHardWare(helper.Instance)) {// 判断摄像头是否可用
			Toast.makeText(helper.Instance.getApplicationContext(), "No Camera",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!HardWareCheck.hasCamera()) {
			Toast.makeText(helper.Instance.getApplicationContext(),
					"No TakePhoto Support", Toast.LENGTH_SHORT).show();
			return;
		}
		// A millisecond-clock file name. It is kept in cmd as "tmpfilename" so the callback, which
		// runs after this method returns, can rebuild the same path.
		String tmpFileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
		Log.d("photo", tmpFileName);
		cmd.put("tmpfilename", tmpFileName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						tmpFileName)));
		Log.d("photo", Environment.getExternalStorageDirectory().toString());
		// When a capture app resolves, MyCameraActivity is launched instead, with the same output
		// file. Without one nothing can take the photo.
		if (intent.resolveActivity(helper.Instance.getPackageManager()) != null) {
			intent = new Intent(helper.Instance, MyCameraActivity.class);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), tmpFileName)));
		} else {
			Toast.makeText(helper.Instance.getApplicationContext(),
					"No TakePhoto Support", Toast.LENGTH_SHORT).show();
			return;
		}
		StartActivity(intent, new WinCallBack() {
			Map<String, String> inparam = cmd;

			@Override
			public void run(int requestCode, int resultCode, Intent data) {
				// The result code is not checked: a missing temp file ends the callback, whatever
				// the reason.
				int needcut = helper.GetValue(inparam, "cut", 0);
				File tmp = new File(Environment.getExternalStorageDirectory()
						+ "/" + helper.GetValue(inparam, "tmpfilename", ""));
				if (!tmp.exists()) {
					return;
				}

				// With cut, "local" = "0" tells CutPhoto's callback to delete this temp capture
				// once cropping replies. The crop writes to filefloder + filename, not over the
				// source.
				if (needcut > 0) {
					cmd.put("local", "0");
					String newpath = Environment.getExternalStorageDirectory()
							+ "/" + helper.GetValue(inparam, "tmpfilename", "");
					cmd.put("srcfilepath", newpath);
					CutPhoto(cmd);
				} else {
					// Without cut, SaveBitmap downscales and re-encodes the capture into
					// filefloder + filename, and then the temp file is removed. On IOException the
					// delete is skipped and the temp file stays.
					try {
						String newpath = Environment.getExternalStorageDirectory()
								+ "/" + helper.GetValue(inparam, "tmpfilename", "");
						File file = new File(newpath);
						InputStream in = helper.Instance.getContentResolver()
								.openInputStream(Uri.fromFile(file));
						byte[] bytes = getBytes(in);
						SaveBitmap(bytes, helper.GetValue(inparam, "filefloder", ""),
								helper.GetValue(inparam, "filename", ""));
						file.delete();
						inparam.put("res", "0");
						helper.CallNativeFun(inparam);
					} catch (IOException e) {
						inparam.put("res", "1");
						helper.CallNativeFun(inparam);
					}
				}
			}
		});

	}

	/**
	 * Prefers ACTION_PICK on the media store's external images. Falls back to ACTION_GET_CONTENT
	 * for any image type when nothing handles the pick.
	 */
	public void PickPhoto(final Map<String, String> cmd) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		if (intent.resolveActivity(helper.Instance.getPackageManager()) == null) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType(IMAGE_UNSPECIFIED);
		}
		StartActivity(intent, new WinCallBack() {
			Map<String, String> inparam = cmd;

			@Override
			public void run(int requestCode, int resultCode, Intent data) {

				// Null data or a null Uri ends here without any reply.
				if (data == null) {
					return;
				}
				if (data.getData() == null) {
					return;
				}
				int needcut = helper.GetValue(inparam, "cut", 0);
				if (needcut > 0) {

					// A Uri can't travel in the string map, so it is kept in _pickUri. The
					// sentinel "uri" in srcfilepath tells CutPhoto to read it from there.
					_pickUri = data.getData();
					cmd.put("srcfilepath", "uri");
					CutPhoto(cmd);
				} else {
					if (data.getData() == null) {
						return;
					}
					// Unlike TakePhoto, the picked source is left untouched; only the downscaled
					// copy is written.
					try {
						InputStream in = helper.Instance.getContentResolver()
								.openInputStream(data.getData());
						byte[] bytes = getBytes(in);
						SaveBitmap(bytes, helper.GetValue(inparam, "filefloder", ""),
								helper.GetValue(inparam, "filename", ""));
						inparam.put("res", "0");
						helper.CallNativeFun(inparam);
					} catch (IOException e) {
						inparam.put("res", "1");
						helper.CallNativeFun(inparam);
					}

				}
			}
		});
	}

	/**
	 * srcfilepath is either the sentinel "uri" (use _pickUri) or an absolute file path. The aspect
	 * ratio comes from aspectX/aspectY, else from width/height, else 1:1. For example, aspectX 0
	 * with width 640 and height 480 sends aspect 640:480 and output 640x480.
	 */
	public void CutPhoto(final Map<String, String> cmd) {
		Uri srcfileuri = null;
		Log.d("CutPhoto", helper.GetValue(cmd, "srcfilepath", ""));
		if ("uri".equals(helper.GetValue(cmd, "srcfilepath", ""))) {
			srcfileuri = _pickUri;
		} else {
			srcfileuri = Uri.fromFile(new File(helper.GetValue(cmd,
					"srcfilepath", "")));
		}
		Intent intent = new Intent(helper.Instance, CropImage.class);
		intent.setDataAndType(srcfileuri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		int aspectX = helper.GetValue(cmd, "aspectX", 0);
		int aspectY = helper.GetValue(cmd, "aspectY", 0);
		int outputX = helper.GetValue(cmd, "width", 0);
		int outputY = helper.GetValue(cmd, "height", 0);
		if (aspectX == 0 || aspectY == 0) {
			if (outputX != 0 && outputY != 0) {
				aspectX = outputX;
				aspectY = outputY;
			} else {
				aspectX = 1;
				aspectY = 1;
			}
		}
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		// Output size is sent only when width is non-zero; height is sent with it as given, even
		// 0.
		if (outputX != 0) {
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
		}
		Log.e("aspectX", "" + aspectX);
		Log.e("aspectY", "" + aspectY);
		Log.e("outputX", "" + outputX);
		Log.e("outputY", "" + outputY);
		// If either output dimension is 0, "scale" is false and "scaleboolean" is added. Only a
		// full width and height set "scale" true.
		if (outputX == 0 || outputY == 0) {
			intent.putExtra("scale", false);
			intent.putExtra("scaleboolean", true);
		} else {
			intent.putExtra("scale", true);
		}
		// filefloder and filename are joined with nothing between them, so the folder needs a
		// trailing separator, e.g. /sdcard/pics/ + a.jpg. SaveBitmap joins them the same way.
		Uri uripath = Uri.parse("file://"
				+ helper.GetValue(cmd, "filefloder", "")
				+ helper.GetValue(cmd, "filename", ""));

		Log.e("uritempFile",
				"file://" + helper.GetValue(cmd, "filefloder", "")
						+ helper.GetValue(cmd, "filename", ""));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uripath);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		StartActivity(intent, new WinCallBack() {
			Map<String, String> inparam = cmd;

			@Override
			public void run(int requestCode, int resultCode, Intent data) {
				Log.e("activeres", "" + requestCode);
				Log.e("activeres", "" + resultCode);
				// The result code isn't checked. Null data ends with no reply, and data carrying
				// extras counts as success with res "0". Data without extras sends nothing.
				if (data == null) {
					return;
				}

				if (data.getExtras() != null) {
					inparam.put("res", "0");
					helper.CallNativeFun(inparam);
					// local defaults to 1, so only the TakePhoto path, which sets it to "0",
					// deletes its source file. A picked image is kept.
					if (helper.GetValue(inparam, "local", 1) == 0) {
						new File(helper.GetValue(cmd, "srcfilepath", ""))
								.delete();
					}
				}
			}
		});

	}

	public final static String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * getslot increments before returning, so the first launch uses request code 10002 and each
	 * later one the next number.
	 */
	int slot = 10001;
	Uri _pickUri = null;
	String _gameExitFun = "";

	int getslot() {
		slot++;
		return slot;
	}

	/**
	 * The callback is stored under the request code just used, so onActivityResult can route that
	 * result to it.
	 */
	public void StartActivity(Intent intent, WinCallBack callback) {
		int newslot = getslot();
		helper.Instance.startActivityForResult(intent, newslot);
		winlist.put(newslot, callback);
	}

	HashMap<Integer, WinCallBack> winlist = new HashMap<Integer, WinCallBack>();

	/**
	 * Each result is first echoed to Unity's "log" method as the result code and the intent text.
	 * It returns false for codes this class didn't issue, so the caller can handle them. Otherwise
	 * it runs the callback and drops it, so each code fires once.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		com.unity3d.player.UnityPlayer.UnitySendMessage("MobileMessageAcceptor",
				"log", String.valueOf(resultCode));
		com.unity3d.player.UnityPlayer.UnitySendMessage("MobileMessageAcceptor",
				"log", data == null ? "null" : data.toString());

		if (!winlist.containsKey(requestCode)) {
			return false;
		}
		WinCallBack cb = winlist.get(requestCode);
		if (cb != null) {
			cb.run(requestCode, resultCode, data);
		}
		winlist.remove(requestCode);
		return true;
	}

	interface WinCallBack {
		public void run(int requestCode, int resultCode, Intent data);
	}

	/*
	 * 保存图片到本地文件
	 */
	public void SaveBitmap(Bitmap bitmap, String targetFileFloder,
			String targetFileName) throws IOException {
		// Creates the folder if needed, then writes the bitmap as JPEG at quality 100 to folder +
		// name. Try-with-resources closes the stream even if compress throws.
		File file = new File(targetFileFloder);
		if (!file.exists()) {
			file.mkdirs();
		}
		try (FileOutputStream outputStream = new FileOutputStream(targetFileFloder
				+ targetFileName)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		}
	}

	/*
	 * 保存图片到本地文件
	 */
	public void SaveBitmap(byte[] bytes, String targetFileFloder,
			String targetFileName) throws IOException {
		BitmapFactory.Options ops = new BitmapFactory.Options();// 先得到图片的宽高
		ops.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory
				.decodeByteArray(bytes, 0, bytes.length, ops);
		int cutheight = 720;
		int inSampleSize = (int) ((ops.outWidth > ops.outHeight ? ops.outWidth
				: ops.outHeight) / (float) cutheight);// 按最长边与 720 的比例计算缩放比例
		ops.inJustDecodeBounds = false;
		// For a 4000x3000 image, 4000 / 720 = 5.55 truncates to 5. When the longest side is under
		// 720 the value is 0, which BitmapFactory treats like 1, so there is no downscale.
		ops.inSampleSize = inSampleSize;
		bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, ops);
		// A null decode means the bytes are not an image BitmapFactory can read. It becomes an
		// IOException, so the photo callbacks reply res "1".
		if (bitmap == null) {
			throw new IOException("not an image");
		}
		SaveBitmap(bitmap, targetFileFloder, targetFileName);
	}

	/**
	 * Reads the whole stream into memory in 1 KB chunks, then closes it.
	 */
	private static byte[] getBytes(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = is.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		bos.close();
		is.close();
		return bos.toByteArray();
	}

	/**
	 * Reads the media store's DATA column for the Uri and returns the first row's value
	 * URL-decoded as UTF-8, so %20 becomes a space. Returns null when the column can't be found or
	 * decoding fails. A null cursor counts as a missing column, because its exception is caught.
	 */
	protected String getAbsoluteImagePath(Uri uri) {
		String imagePath = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = helper.Instance.managedQuery(uri, proj, // Which columns to return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause (ascending by name)

		int index = -1;
		try {
			index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (index == -1) {
			return null;
		}

		cursor.moveToFirst();

		imagePath = cursor.getString(index);
		Log.d("file path", imagePath);

		try {
			imagePath = java.net.URLDecoder.decode(imagePath, "UTF-8");
		} catch (Exception e) {
			Log.e("file path conver fail!", imagePath);
			e.printStackTrace();
			imagePath = null;
		}
		return imagePath;
	}
}
