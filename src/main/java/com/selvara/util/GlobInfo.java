/*
 * Gathers process-wide state and helpers behind static members: preference key names and a typed
 * key-value store in the private SharedPreferences file named by STR_CONFIGFILENAME, location and
 * error fields set by other code, pixel and bitmap conversions, JPEG saving, recursive file
 * deletion, and readers for the frameworklocal JSON that Global supplies. Every config accessor,
 * and with it initScreenMetrics, getUUID, setLanguage, isPro and the login lookup, reaches storage
 * through S2iClientManager.ThisApplication, which must be set before any of them runs. The public
 * static fields have no locking and can be written from anywhere, so each holds whatever the last
 * writer stored. Screen, preview and zoom fields start at 0 or null until the screens that own
 * them fill them in.
 */
package com.selvara.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.location.LocationManager;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.selvara.main.S2iClientManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Every member is static, so the class is never instantiated and its public fields act as shared
 * state for the whole process.
 */
@SuppressLint("NewApi")
public class GlobInfo
{
	//--------------屏幕大小------------------
	public static int      M_NXIAOMI2SWIDTH           = 720;		//小米2S基准宽度
	public static int      M_NXIAOMI2SHEIGHT          = 1280;		//小米2S基准高度
	/**
	 * Both stay 0 until initScreenMetrics runs, so code that divides by them must run after it.
	 */
	public static int      M_NSCREENWIDTH             = 0;		//屏幕宽度
	public static int      M_NSCREENHEIGHT            = 0;		//屏幕高度
	//-----------------------------------------
	
	//----------------软件版本------------------
    public static double   N_APP_VERSION_NAME;
    //-----------------------------------------
    
    
	public static long     M_MIN_PREVIEW_PIX		  = 1280 * 960;	//初始化相机用的预览像素
	//-----------------临时路径--------------------
	public static String   STR_PATH                   = "/data/data/";//缓存根路径  
	//---------------------------------------------
	//---------------------------------------------
	public static String               STR_DEBUG_TAG             = "CameraView";					//Log 调试标记
	//---------------------------------------------
	 //---------------------------------------------
	public static String               STR_REG_ISGPSOPEN         = "IsGpsOpen";
	/**
	 * These STR_ strings are preference key names, not values; renaming one leaves values saved
	 * under the old name unread.
	 */
	public static String               STR_REG_LOCATIONMODE      = "LocationMode";
	public static String               STR_REG_ISZOOMLIMIT       = "IsZoomLimit";
	public static String               STR_REG_FOCUSMODE         = "FocusMode";
	public static String               STR_REG_FOCUSLENGTH       = "FocusLength";
	public static String               STR_REG_ISHAND			  = "HandMode";	
	public static String               STR_REG_ISFIRSTPAGE		  = "isFirstPage";
	public static String               STR_REG_ISSHOWSCORE	      = "IsShowScore";
	public static String               STR_REG_INTELLECTTIMES    = "intellectTimes";
	public static String               STR_REG_ISCAMERA1		  = "openCamera1"; //是否是旧的相机接口模式
	public static String               STR_REG_ISHELP		      = "openHelp";    //是否打开帮助界面
	//---------------------------------------------
	//---------------------------------------------
	public static String               STR_REG_ISFLASHOPEN       = "IsFlashOpen";
	public static String               STR_REG_ISSOUNDOPEN       = "IsSoundOpen";
	public static String               STR_REG_ISDEBUG           = "DebugMode";
	public static String               STR_TAKEPIC_SCORE         = "TakePicScore";
	public static String               STR_TAKEPIC_WIDTH         = "TakePicWidth";
	public static String               STR_TAKEPIC_HEIGHT        = "TakePicHeight";
	public static String               STR_TAKEPIC_SCALE         = "Scale";
	public static String               STR_REG_ISAUTOSEND        = "IsAutoSend";
	public static String               STR_REG_ISAUTOMODLE       = "IsAutoModle";
	public static String               STR_REG_ISALWAYSFOCUS     = "IsAlwaysFocus";
	public static String               STR_REG_ISNATIVESETTING   = "NativeSetting";
	public static String               STR_REG_UPDATEVERSION     = "updateVerson";	
	public static String               STR_GPS_STAUTUS 		     = "gpsStatus";	
	public static String               STR_PRINT_MODULE		     = "printModule";
	public static String               STR_RESULT_DISPLAY_STAUTUS= "resultDisplay";
	public static String               STR_CAMERA1_FEATURE		 = "camera1_feautre";	
	public static String               STR_CAMERA2_FEATURE		 = "camera2_feautre";
	public static String               STR_IMPROVE_HISTORGRAM	 = "improveHistogram";
	public static String               STR_GRAIN_STAUTUS		     = "grain";
	//---------------------------------------------
	public static String               USER_LOGIN_USER_NAME			 = "userName";
	/**
	 * getLoginNameByLoginType reads the phone and user-name keys in this group, chosen by the
	 * stored login_type.
	 */
	public static String               USER_LOGIN_USER_PWD			 = "userPwd";
	public static String               USER_AUTO_LOGIN			     = "autoLogin";
	public static String               USER_TOKEN			         = "userToken";
	public static String               USER_LOGIN_PHONE			     = "userPhone";
	public static String               EPIC_USER_TOKEN			     = "EPIC_USER_TOKEN";
	public static String               EPIC_USER_AUTO_LOGIN		     = "epicAutoLogin";
	//---------------------------------------------
	// SDK language stored by SelvaRaModule.setSDKLanguage; no value means the system language.
	public static String               SDK_LANGUAGE			         = "SDK_LANGUAGE";
	/**
	 * Two-letter language codes; the Japanese constant is named _JP but holds "ja".
	 */
	public static String               SDK_LANGUAGE_CH			     = "zh";
	public static String               SDK_LANGUAGE_EN			     = "en";
	public static String               SDK_LANGUAGE_FR			     = "fr";
	public static String               SDK_LANGUAGE_DE			     = "de";
	public static String               SDK_LANGUAGE_JP			     = "ja";
	//---------------------------------------------
	public static String               STR_CONFIGFILENAME        = "S2iAppConfig";
	//---------------------------------------------
	//判断质量分数(0-100)  即高于这个分数,算作清晰图片
	public static int                  N_HIGH_SCORE              = 60;	
	//判断质量分数(0-100)  即低于这个分数,算作模糊图片
	public static int				   N_LOW_SCORE			     = 30;	
	//-----------------------------------------------------
	//系统信息
	private static double             m_fLatitude	          = 0;
	/**
	 * Latitude and longitude start at 0 and change only through the setters, so an unset position
	 * reads as 0,0.
	 */
	private static double             m_fLongitude		      = 0;	
	//详细地址
	private static String			  m_strAddress		  = "";
	//当前位置是否可做检查上传（由定位服务更新）
	public static boolean             isInspection         = false;
	//定位错误码与错误信息，解码请求会带上它们
	private static int                m_nErrorCode         = 0;
	private static String             m_strErrorInfo       = "";
	//User-Agent of the app's web views and requests
	private static String             m_strUserAgent       = "";
	//SVC分割符
	private static String			  STR_SVC_CLMKEY		  = ";";
	//SVC空数据标识
	private static String			  STR_SVCCLM_NULLFLAG	  = "anytype{}";	
	//获取屏幕分辨率
	public static void initScreenMetrics(Context mContext) 
    {
		// The metrics come from the window manager's default display of the given context.
		WindowManager objWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics objMetrics = new DisplayMetrics();		
		objWindowManager.getDefaultDisplay().getMetrics(objMetrics);
		// The pixel sizes follow the orientation at call time, so a later rotation leaves these
		// fields stale until this runs again.
		M_NSCREENWIDTH    = objMetrics.widthPixels;
		M_NSCREENHEIGHT   = objMetrics.heightPixels;
		
		// Writing to config needs S2iClientManager.ThisApplication, so this can only be called
		// after it is set.
		GlobInfo.setConfigValue("ScreenWidth",M_NSCREENWIDTH);
		GlobInfo.setConfigValue("ScreenHeight",M_NSCREENHEIGHT);
		
		RLog.i("GLOBINFO", "屏幕分辨率：W=" + M_NSCREENWIDTH + "H=" + M_NSCREENHEIGHT);
	}
		
	//设置维度Latitude
	public static void setLatitude(double fValue)
	{
		m_fLatitude = fValue;
	}
	
	//设置经度Longitude
	public static void setLongitude(double fValue)
	{
		m_fLongitude = fValue;
	}

	//获取维度Latitude
	public static double getLatitude()
	{
		return m_fLatitude;
	}
	
	//获取经度Longitude
	public static double getLongitude()
	{
		return m_fLongitude;
	}
		
	//获取详细地址Address
	public static String getAddress()
	{
		return m_strAddress;
	}
	
	//设置详细地址Address
	public static void setAddress(String strValue)
	{
		m_strAddress = strValue;
	}	
		
	//在SD卡下创建指定目录
	@SuppressLint("DefaultLocale")
	public static String createSDCardDir(String strDirName) 
	{
		// An empty string is returned when external storage is not mounted; the mkdirs result is
		// not checked, so a returned path does not prove the folder exists.
		String strRtn = "";	
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
		{
			strRtn = Environment.getExternalStorageDirectory().getPath()+"/"+strDirName;
			RLog.i("NET1", "createSDCardDir=" +strRtn);
			
			File objFile = new File(strRtn);
			
			if (!objFile.exists()) 
			{
				objFile.mkdirs();
			}
		}
		
		return strRtn;
	}
	
	//Bmp转灰度图
	public static Bitmap bmp2Gray(Bitmap objBitmap) 
	{  
		// A null bitmap gives null instead of an exception.
		if (null == objBitmap)
		{
			return null;
		}
		
		int nWidth  = objBitmap.getWidth();  		 				//获取位图的宽   
		int nHeight = objBitmap.getHeight();  		 			    //获取位图的高    
		int pixels[] = new int[nWidth * nHeight];   				//通过位图的大小创建像素点数组     		 
		objBitmap.getPixels(pixels, 0, nWidth, 0, 0, nWidth, nHeight);
		// Fully opaque alpha, so the gray image never carries the input's transparency.
		int alpha = 0xFF << 24;   
		for(int i = 0; i < nHeight; i++)  
		{  
			for(int j = 0; j < nWidth; j++)  
			{  
				 // Each pixel is an ARGB int; the three masks pull out red, green and blue as
				 // 0-255.
				 int grey = pixels[nWidth * i + j];   
				 int red = ((grey  & 0x00FF0000 ) >> 16);  
				 int green = ((grey & 0x0000FF00) >> 8);  
				 int blue = (grey & 0x000000FF);  
				 // Plain average with integer division, e.g. red 200, green 100, blue 30 gives 330
				 // / 3 = 110.
				 grey = (red + green + blue) / 3;  
				 // The same level goes into all three channels, so 110 (0x6E) becomes 0xFF6E6E6E.
				 grey = alpha | (grey << 16) | (grey << 8) | grey;  
				 pixels[nWidth * i + j] = grey;   
			}  
		}  
		
		// RGB_565 keeps only 5, 6 and 5 bits per channel, so gray levels are quantized on the way
		// in.
		Bitmap grayBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);     
		grayBitmap.setPixels(pixels, 0, nWidth, 0, 0, nWidth, nHeight);  
		
		return grayBitmap;  
	}  
	
	//从int 到byte[]
	public static byte[] int2bytes(int value) 
	{
		// Big-endian split, most significant byte first: 0x11223344 becomes {0x11, 0x22, 0x33,
		// 0x44}.
		byte[] src = new byte[4];
		src[0] = (byte) ((value>>24) & 0xFF);
		src[1] = (byte) ((value>>16) & 0xFF);
		src[2] = (byte) ((value>>8)  & 0xFF);
		src[3] = (byte) (value & 0xFF);
		return src;
	}	
	
	//转RGB数组
	public static byte[] pixels2bytes(int[] pixels)
	{
		// Three bytes per pixel because alpha is dropped, e.g. 10 pixels give 30 bytes.
		int nRgbLen = pixels.length * 3;
		byte[] rgb  = new byte[nRgbLen]; 
		int n4BIdx,nRgbIdx;
		
		n4BIdx   = 0;
		nRgbIdx  = 0;
		
		while(n4BIdx < pixels.length) 
		{
			byte[] temp = int2bytes(pixels[n4BIdx]);
			// Bytes 1 to 3 of an ARGB int are R, G and B, so 0xFF102030 writes 0x10, 0x20, 0x30 in
			// that order.
			rgb[nRgbIdx]    = temp[1];
			rgb[nRgbIdx + 1] = temp[2];
			rgb[nRgbIdx + 2] = temp[3];				
			nRgbIdx  = nRgbIdx + 3;
			n4BIdx   = n4BIdx  + 1;
		}
		
	    return rgb;
	}
	
	// Bmp转2进制字节流
	public static byte[] bmp2ByteArr(Bitmap objBitmap) 
	{	
		// The bitmap must be non-null; pixels are read row by row, so the result is width * height
		// * 3 bytes in row-major RGB order.
		int[] pixels = new int[objBitmap.getWidth() * objBitmap.getHeight()];
		
		objBitmap.getPixels(pixels, 0, objBitmap.getWidth(), 0, 0, objBitmap.getWidth(), objBitmap.getHeight());
		
		return pixels2bytes(pixels);
	}
	
	//创建缩略图
	public static Bitmap getImageThumbnail(String imagePath, int width, int height) 
	{
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the image size into options and allocates no pixels.
		options.inJustDecodeBounds = true;
		
		// 获取这个图片的宽和高，注意此处的bitmap为null
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		
		// 设置为false
		options.inJustDecodeBounds = false;
		int h = options.outHeight;
		int w = options.outWidth;
		
		// A zero target width or height makes these integer divisions throw ArithmeticException.
		int beWidth  = w / width;
		int beHeight = h / height;
		int be = 1;
		
		// The smaller ratio is kept so the decoded image stays at least as large as the target on
		// one axis, e.g. 4000x3000 into 200x200 gives ratios 20 and 15 and picks 15.
		if (beWidth < beHeight) 
		{
			be = beWidth;
		} else 
		{
			be = beHeight;
		}
		
		// The ratio is 0 when the source is smaller than the target on that axis; 1 then decodes
		// at full size.
		if (be <= 0) 
		{
			be = 1;
		}
		
		// BitmapFactory rounds inSampleSize down to a power of two, so 15 decodes at 1/8 scale,
		// 500x375 in the example.
		options.inSampleSize = be;
		
		// 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为false
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		
		// 利用ThumbnailUtils来创建缩略图，这里要指定要缩放哪个Bitmap对象
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		
		return bitmap;
	}
	
	//判断GPS是否已开启
	public static boolean openGPSSettings(Activity objActivity) 
	{
		// A null activity reports false without touching the location service.
		if (objActivity == null)
		{
			return false;
		}		
		
		LocationManager alm = (LocationManager) objActivity.getSystemService(Context.LOCATION_SERVICE);  
		
		// Only the GPS provider is checked; network location being on does not make this true.
		return alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
	}	
		

	//----------------------------
	//    缩放手势辅助算法
	//----------------------------

	// 触碰两点间距离
	public static float spacing(MotionEvent event) 
	{
		// With fewer than two pointers there is no pair to measure, so 0 is returned.
		if (event.getPointerCount() <= 1)
			return 0;
		
		// Euclidean distance between pointers 0 and 1, e.g. (0,0) and (3,4) give 5.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}

	//取手势中心点
	public static void midPoint(PointF point, MotionEvent event) 
	{
		// There is no pointer-count check here, so callers need at least two pointers down; with
		// (0,0) and (4,2) the point becomes (2,1).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	//-----------------------------
	//             软件信息
	//-----------------------------
	
	//获取软件NativeVersionName
	public static String getNativeVersionName(Context objContext) 
	{
		PackageInfo objPackage;
		
		try
		{
			// Looks the package up under the context's own name; either caught exception makes the
			// method return null.
			objPackage = objContext.getPackageManager().getPackageInfo(objContext.getPackageName(), 0);

			return objPackage.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(NullPointerException  e)
		{
			e.printStackTrace();
		}
		
		return null;
	}	
	
	//获取当前软件包名
	public static String getPackageName(Context objContext) 
	{
		PackageInfo objPackage;
		
		try
		{
			// The lookup uses the context's own package name, so a successful result repeats that
			// name.
			objPackage = objContext.getPackageManager().getPackageInfo(objContext.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			
			objPackage = null;
		}
		
		return objPackage.packageName;
	}	
	
	
	//获取软件NativeVersionCode
	public static int getNativeVersionCode(Context objContext) 
	{
		PackageInfo objPackage;
		
		try
		{
			// Same lookup as getNativeVersionName, but returns the integer versionCode.
			objPackage = objContext.getPackageManager().getPackageInfo(objContext.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			
			objPackage = null;
		}
		
		return objPackage.versionCode;
	}
	

	
	
	//-----------------------------
	//             配置信息
	//-----------------------------

	//获取配置文件信息
	public static float getConfigValue(String strName, float nDefValue)
	{
		// Every config accessor uses the private file STR_CONFIGFILENAME and needs
		// S2iClientManager.ThisApplication set. The float and int getters let a type mismatch
		// throw; the boolean and String getters catch it and return false or "", not the default.
		SharedPreferences objSetting = S2iClientManager.ThisApplication.getSharedPreferences(STR_CONFIGFILENAME, Context.MODE_PRIVATE);
		return objSetting.getFloat(strName, nDefValue);				
	}
		
	//获取配置文件信息
	public static int getConfigValue(String strName,int nDefValue)
	{
		// Like the float getter, a value stored under this key with another type throws instead of
		// returning the default.
		SharedPreferences objSetting = S2iClientManager.ThisApplication.getSharedPreferences(STR_CONFIGFILENAME, Context.MODE_PRIVATE);
		return objSetting.getInt(strName, nDefValue);				
	}
	
	//获取配置文件信息
	public static boolean getConfigValue(String strName,boolean bDefValue)
	{
		try
		{
			// The preferences lookup sits inside the try, so an unset ThisApplication also ends in
			// false here, whereas the int and float getters would throw.
			SharedPreferences objSetting = S2iClientManager.ThisApplication.getSharedPreferences(STR_CONFIGFILENAME, Context.MODE_PRIVATE);
			
			return objSetting.getBoolean(strName, bDefValue);		
		}
		catch (Exception ex)
		{
			return false;
		}
		
		
	}	
	
	//获取配置文件信息
	public static String getConfigValue(String strName, String strDefValue)
	{
		try
		{
			SharedPreferences objSetting = S2iClientManager.ThisApplication.getSharedPreferences(STR_CONFIGFILENAME, Context.MODE_PRIVATE);
			
			// A missing key returns strDefValue, which may itself be null; only an exception
			// replaces it with "".
			return objSetting.getString(strName, strDefValue);				
		}
		catch (Exception ex)
		{
			return "";
		}
		
	}	
	
	//设置配置文件信息
	public static void setConfigValue(String strName,float nValue)
	{
		SharedPreferences objSetting = S2iClientManager.ThisApplication.getSharedPreferences(STR_CONFIGFILENAME, Context.MODE_PRIVATE);
		
		// commit writes to disk before returning, so every setter blocks the calling thread; the
		// boolean it returns is not checked.
		objSetting.edit().putFloat(strName, nValue).commit();		
		
	}
	
	//设置配置文件信息
	public static void setConfigValue(String strName, boolean bValue)
	{
		SharedPreferences objSetting = S2iClientManager.ThisApplication.getSharedPreferences(STR_CONFIGFILENAME, Context.MODE_PRIVATE);
		
		objSetting.edit().putBoolean(strName, bValue).commit();		
	}
	
	//设置配置文件信息
	public static void setConfigValue(String strName, int nValue)
	{
		SharedPreferences objSetting = S2iClientManager.ThisApplication.getSharedPreferences(STR_CONFIGFILENAME, Context.MODE_PRIVATE);
		
		objSetting.edit().putInt(strName, nValue).commit();		
	}
	
	//设置配置文件信息
	public static void setConfigValue(String strName, String strValue)
	{
		SharedPreferences objSetting = S2iClientManager.ThisApplication.getSharedPreferences(STR_CONFIGFILENAME, Context.MODE_PRIVATE);
		
		objSetting.edit().putString(strName,strValue).commit();					
	}
	
	
	
	//------------------------------------------------
	//                未分类函数
	//------------------------------------------------
	public static long getAvailableExternalMemorySize() 
	{
	    // Unlike readSDCard, an unmounted card throws instead of returning -1.
	    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) 
	    {	    	
	        File path = Environment.getExternalStorageDirectory();
	        
	        StatFs stat = new StatFs(path.getPath());
	        
	        // Both values are widened to long before multiplying, so a large card does not
	        // overflow int, e.g. 4096 bytes * 1,000,000 blocks = 4,096,000,000.
	        long blockSize = stat.getBlockSize();
	        long availableBlocks = stat.getAvailableBlocks();
	        
	        return availableBlocks*blockSize;
	    }
	    else
	    {
	        throw new RuntimeException("Don't have sdcard.");
	    }
	}
	
	public static long readSDCard() 
	{
		// -1 marks external storage as not mounted; otherwise the free size in bytes is returned.
		long size = -1;
		String sdcard = Environment.getExternalStorageState();
		  
		  if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
		   File sdcardDir = Environment.getExternalStorageDirectory();
		   StatFs sf = new StatFs(sdcardDir.getPath());
		   long blockSize = sf.getBlockSize();
		   long availCount = sf.getAvailableBlocks();
		   
		   size = availCount * blockSize;
		   RLog.i("mimi", "block\u0421:" + size);
		  }
		  
		  return size;
	}	
	

	//以当前时间命名，保存JPEG图片到应用数据目录下
    @SuppressLint("DefaultLocale")
	public static String saveBmpToCard(Bitmap objBitmap,String strFileName)
    {   		
   	 	String strPath     = "";
   	 	String strReturn   = "";
   	 	
    	// File names use the current time to the second, so two saves within the same second get
    	// the same name and the second overwrites the first.
    	Date   date        = new Date();		
	    SimpleDateFormat   objFmt			= new SimpleDateFormat("yyyyMMddHHmmss");	    
		String strNowTime					= objFmt.format(date);
			
		// Needs ThisApplication set; the folder is STR_PATH plus the package name, i.e.
		// "/data/data/<package>".
		String packName = S2iClientManager.ThisApplication.getPackageName();
    	
		strPath =STR_PATH + packName;
					
		RLog.i("LSaveBmp", "strPath=" + strPath);

		File objFile = new File(strPath);
				
		if (!objFile.exists()) 
		{
			objFile.mkdirs();
		}
		
		strPath += ("/" + strNowTime + ".jpg");
		
		File objSaveFile = new File(strPath);
		
		RLog.i("LSaveBmp", "strPath=" + strPath + "objFile=" + objSaveFile);
		
		try 
		{
			objSaveFile.createNewFile();
			
			FileOutputStream objFOS = new FileOutputStream(objSaveFile);

			// The JPEG quality comes from Constants.getJpegCompress; Bitmap.compress reads quality
			// on a 0-100 scale.
			objBitmap.compress(Bitmap.CompressFormat.JPEG,Constants.getJpegCompress(), objFOS);

			objFOS.flush();
			objFOS.close();
			
			// The path is returned only after the stream is closed; any exception leaves the
			// result as "".
			strReturn = strPath;
		} 
		catch(Exception e) 
		{
			RLog.i("LSaveBmp", "e=" + e);
		
			e.printStackTrace();
		}
						
		RLog.i("LSaveBmp", "strReturn=" + strReturn);
		
		return strReturn;		
    }
	
 	//以当前时间命名，保存JPEG图片到SD卡s2itestpic目录下
    @SuppressLint("DefaultLocale")
	public static String saveBmpToCardOld(Bitmap objBitmap,String strFileName)
    {   		
   	 	String strPath     = "";
   	 	String strReturn   = "";
   	 	
    	Date   date        = new Date();		
	    SimpleDateFormat   objFmt			= new SimpleDateFormat("yyyyMMddHHmmss");	    
		String strNowTime					= objFmt.format(date);
    	
		// The folder comes from createSDCardDir, so this writes to external storage instead of the
		// app data folder used by saveBmpToCard.
		strPath=createSDCardDir("s2itestpic");
		
		RLog.i("LSaveBmpOld", "strPath=" + strPath);

		File objFile = new File(strPath);
				
		if (!objFile.exists()) 
		{
			objFile.mkdirs();
		}
		
		strPath += ("/" + strNowTime + ".jpg");
		
		File objSaveFile = new File(strPath);
		
		RLog.i("LSaveBmp", "strPath=" + strPath + "objFile=" + objSaveFile);
		
		try 
		{
			objSaveFile.createNewFile();
			
			FileOutputStream objFOS = new FileOutputStream(objSaveFile);

			objBitmap.compress(Bitmap.CompressFormat.JPEG,Constants.getJpegCompress(), objFOS);

			objFOS.flush();
			objFOS.close();
			
			strReturn = strPath;
		} 
		catch(Exception e) 
		{
			RLog.i("LSaveBmp", "e=" + e);
		
			e.printStackTrace();
		}
						
		RLog.i("LSaveBmp", "strReturn=" + strReturn);
		
		return strReturn;		
    }
    
	
	//以当前时间命名，保存JPEG图片到应用数据目录下
    @SuppressLint("DefaultLocale")
	public static String saveBmpToFileNew(Bitmap objBitmap) 
	{	
    	String strReturn   = "";
   	 	String strPath     = "";
    	String strFileName = "";
    	
    	SimpleDateFormat   objFmt = new SimpleDateFormat("yyyyMMddHHmmss");
    	
    	//路径名
    	strPath     = "data/data/" + S2iClientManager.ThisApplication.getPackageName();
    	
		File objFile = new File(strPath); 
		
		if(!objFile.exists()) 
		{
			objFile.mkdirs();
		}
    
		Date   date = new Date();

		//文件名
		strFileName = strPath + "/" + objFmt.format(date)+ ".jpg"; 
		
		RLog.i("LNET1", "strPath=" + strFileName);
		
		File objSaveFile = new File(strFileName);
		
		try 
		{
			objSaveFile.createNewFile();
			
			FileOutputStream objFOS = new FileOutputStream(objSaveFile);
			
			// Quality here is the field Constants.N_JPG_COMPRESS, not Constants.getJpegCompress as
			// in the other two savers.
			objBitmap.compress(Bitmap.CompressFormat.JPEG, Constants.N_JPG_COMPRESS, objFOS);
			objFOS.flush();
			objFOS.close();
			
			// Set only on success; on failure "" is returned.
			strReturn = strFileName;
		
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
		}
						
		RLog.i("LNET1", "strReturn=" + strFileName);
		
		return strReturn;
	}  

	//删除文件
	public static boolean deleteFile(String filePath)
	{
		boolean bRtn = false;
		
		File objFile = new File(filePath);
		
		// Missing paths and directories give false without any change.
		if (objFile.isFile() && objFile.exists())
		{
			objFile.delete();
			
			// True means a regular file was found and delete was called; the boolean from delete
			// itself is not consulted.
			bRtn = true;
		}
		return bRtn;
	}
	
	//删除文件夹
	public static boolean deleteDirectory(String filePath)
	{
		boolean bRtn = false;
		
		if (!filePath.endsWith(File.separator))
		{
			filePath = filePath + File.separator;
		}
		
		RLog.i("mimi", "strPath=" + filePath);
		
		File objFile = new File(filePath);
		
		// A missing path or a plain file gives false, so files are never removed by this method.
		if (!objFile.exists() || !objFile.isDirectory())
		{
			RLog.i("mimi", "exist~~~~~~");
			
			return bRtn;
		}
		
		File[] files = objFile.listFiles();
		
		//空目录可直接删除
		bRtn = true;
		
		// Depth first: files go through deleteFile and subfolders recurse, and the first failure
		// stops the loop, leaving later entries in place.
		for (int i = 0; i < files.length; i++) 
		{
			if (files[i].isFile())
			{
				bRtn = deleteFile(files[i].getAbsolutePath());
				
				if (!bRtn) 
				{
					break;
				}
			}
			else
			{
				bRtn = deleteDirectory(files[i].getAbsolutePath());
				
				if (!bRtn) 
				{
					break;
				}
			}
			
		}

		// The folder itself is deleted only when every child succeeded, because File.delete cannot
		// remove a folder that still has entries.
		if (!bRtn) return bRtn;
		
		return objFile.delete();
	}
	
	public static Bitmap readBitMap(Context context, int resId)
	{  
        BitmapFactory.Options opt       = new BitmapFactory.Options();  
        // RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000x1000 image needs
        // about 2 MB, and it has no alpha channel.
        opt.inPreferredConfig           = Bitmap.Config.RGB_565;   
        opt.inPurgeable                 = true;  
        opt.inInputShareable            = true;  
        
        //获取资源图片  
        InputStream is                  = context.getResources().openRawResource(resId);  
        
        return BitmapFactory.decodeStream(is,null,opt);  
    } 

	//定位错误码
	public static int getErrorCode()
	{
		return m_nErrorCode;
	}

	public static void setErrorCode(int nValue)
	{
		m_nErrorCode = nValue;
	}

	//定位错误信息，从不为null
	public static String getErrorInfo()
	{
		return m_strErrorInfo;
	}

	public static void setErrorInfo(String strValue)
	{
		m_strErrorInfo = strValue == null ? "" : strValue;
	}

	//应用名称
	public static String getApplicationName()
	{
		Context objContext = S2iClientManager.ThisApplication;
		// Uses the label from the application info, so ThisApplication must already be set.
		return objContext.getApplicationInfo().loadLabel(objContext.getPackageManager()).toString();
	}

	//User-Agent: 应用名/版本 (Android 版本; 机型)
	public static void setUserAgent(Context objContext)
	{
		// Gives "<app name>/<versionName> (Android <release>; <model>)"; if the version lookup
		// fails, string concatenation inserts the text "null".
		m_strUserAgent = getApplicationName() + "/" + getNativeVersionName(objContext)
				+ " (Android " + android.os.Build.VERSION.RELEASE + "; " + android.os.Build.MODEL + ")";
	}

	public static String getUserAgent()
	{
		// Empty until setUserAgent has run at least once.
		return m_strUserAgent;
	}

	//frameworklocal 中的字符串配置，缺失时返回 strDefValue
	private static String getFrameworkLocalString(Context objContext, String strName, String strDefValue)
	{
		try
		{
			// The JSON text from Global.getJson is parsed again on every call; a parse failure, or
			// a JSON value that is missing or null, yields strDefValue, and other non-string
			// values come back as their text.
			return new JSONObject(Global.getJson(objContext)).optString(strName, strDefValue);
		}
		catch (Exception e)
		{
			return strDefValue;
		}
	}

	//用户协议地址
	public static String getUserAgreement(Context objContext)
	{
		return getFrameworkLocalString(objContext, "userAgreementUrl", "");
	}

	//隐私政策地址
	public static String getPrivacyUrl(Context objContext)
	{
		return getFrameworkLocalString(objContext, "privacyUrl", "");
	}

	//定位SDK: "google" 或其他
	public static String getLocationSDK(Context objContext)
	{
		return getFrameworkLocalString(objContext, "locationSDK", "");
	}

	//帮助视频地址
	public static String getHelpVideoUrl(Context objContext)
	{
		return getFrameworkLocalString(objContext, "helpVideoUrl", "");
	}

	//------------------------------------------------
	//     frameworklocal 配置（读取由 Global 完成）
	//------------------------------------------------
	public static String getThemeColor(Context objContext)
	{
		// These methods only delegate to Global, so their defaults and caching are decided there.
		return Global.getThemeColor(objContext);
	}

	public static String getTitleColor(Context objContext)
	{
		return Global.getTitleColor(objContext);
	}

	public static String getTitleTextColor(Context objContext)
	{
		return Global.getTitleTextColor(objContext);
	}

	public static String getWebServiceUrl(Context objContext)
	{
		return Global.getWebServiceUrl(objContext);
	}

	public static boolean isDebug()
	{
		return Global.isDebug();
	}

	//------------------------------------------------
	//     设备标识 udid（客户端初始化与各请求使用）
	//------------------------------------------------
	public static String getUUID(Context objContext)
	{
		return getUUID(objContext, false);
	}

	//首次在有电话权限后生成并保存；无权限且未生成时返回 null；bRenew 为 true 时生成新的标识
	public static String getUUID(Context objContext, boolean bRenew)
	{
		// A saved value is returned unchanged unless bRenew is true; an empty one counts as not
		// yet created.
		String strUUID = getConfigValue("UUID", "");
		if (bRenew || strUUID.isEmpty())
		{
			// READ_PHONE_STATE only gates creation: without it the saved ID is kept, or null
			// returned if none exists, even when bRenew asks for a new one.
			if (objContext.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
			{
				return strUUID.isEmpty() ? null : strUUID;
			}
			// The ID is random and is not derived from phone data; for example, a first call
			// without permission returns null, and a later call with permission creates and stores
			// one.
			strUUID = java.util.UUID.randomUUID().toString();
			// Saving it makes every later call without bRenew return this same value.
			setConfigValue("UUID", strUUID);
		}
		return strUUID;
	}


	//按设置的语言（language1）更新 context 的资源，片段在 onAttach 中调用
	public static void setLanguage(Context objContext)
	{
		// Reads the key language1 with the values "Chinese" or "English", not the SDK_LANGUAGE key
		// and codes defined above; "Chinese" maps to simplified Chinese and "English" to English.
		java.util.Locale locale = "Chinese".equals(getConfigValue("language1", "")) ? java.util.Locale.SIMPLIFIED_CHINESE
				: "English".equals(getConfigValue("language1", "")) ? java.util.Locale.ENGLISH : null;
		// Any other stored value, including the empty default, leaves the context's resources
		// unchanged.
		if (locale == null) {
			return;
		}
		android.content.res.Resources resources = objContext.getResources();
		android.content.res.Configuration config = resources.getConfiguration();
		config.setLocale(locale);
		// The change is made on the context's shared Resources, so every later lookup through them
		// uses the new locale.
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	//登录名：登录方式（login_type）为手机号码时返回保存的手机号码，否则返回保存的用户名；bUserNameOnly 为 true 时总是返回用户名
	public static String getLoginNameByLoginType(boolean bUserNameOnly)
	{
		// login_type 1 means phone login, e.g. login_type 1 with bUserNameOnly false returns the
		// saved phone number; any other value, or bUserNameOnly true, returns the user name.
		if (!bUserNameOnly && getConfigValue("login_type", 0) == 1)
		{
			return getConfigValue(USER_LOGIN_PHONE, "");
		}
		return getConfigValue(USER_LOGIN_USER_NAME, "");
	}

	//记录请求失败：写入日志，并提示该HTTP状态码的说明
	public static void recordErrorMessage(Context objContext, int nStatusCode, String strError)
	{
		// strError only goes to the log; the toast shows the text NetUtil gives for the status
		// code.
		RLog.e("recordErrorMessage", nStatusCode + " " + strError);
		ToastUtil.showToast(NetUtil.getHttpStatusCodePromptInfo(nStatusCode));
	}

	//------------------------------------------------
	//     调试 CSV 记录（FileUtil.writeCsvFile）用：相机的最大 zoom
	//------------------------------------------------
	public static int MAX_ZOOM = 0;


	//扫码界面的配置键
	public static final String         DPI                          = "DPI";
	/**
	 * These three are preference key names, not values.
	 */
	public static final String         S2I_CUSTOM_ZOOM_RATIO        = "S2I_CUSTOM_ZOOM_RATIO";
	public static final String         S2I_OPTIMIZE_CONFIG_EXECUTED = "S2I_OPTIMIZE_CONFIG_EXECUTED";
	//相机预览尺寸（由相机界面填入）与预览高度
	public static java.util.List<android.util.Size> previewSizes;
	/**
	 * previewSizes stays null and this stays 0 until the camera screen sets them, so readers must
	 * allow for both.
	 */
	public static int                  M_PREVIEWHEIGHT              = 0;
	//自定义遮罩模式的 DPI
	public static int                  maskDpi                      = 2000;
	//调试时各模式的取景框宽度（像素）
	public static int                  FOCUS_BOX_WIDTH              = 0;
	public static int                  S2I_QR_FOCUS_WIDTH           = 0;
	public static int                  S2I_SEAL_FOCUS_WIDTH         = 0;
	//自动切换 DPI 后为 true，直到用户恢复常规模式
	public static boolean              IS_CHANGE_DPI                = false;

	/**
	 * Called when a tip dialog made by createLoupeTipDialog2 is closed.
	 */
	public interface OnTipDialogCloseListener
	{
		/**
		 * Called from the dialog's dismiss listener, so it fires on every way the dialog closes,
		 * not only the confirm button.
		 */
		void onClose();
	}

	//专业版（调试设置），显示分辨率、相机等按钮
	public static boolean isPro()
	{
		// Defaults to false, and the boolean config getter also gives false if reading fails.
		return getConfigValue("proMode", false);
	}

	public static boolean isQrCode3Times()
	{
		return getConfigValue("qrCode3Times", false);
	}

	//frameworklocal 数值配置，缺失时返回 fDefValue
	private static double getFrameworkLocalDouble(Context objContext, String strName, double fDefValue)
	{
		try
		{
			// Missing keys, values that are not numbers and parse failures all give fDefValue.
			return new JSONObject(Global.getJson(objContext)).optDouble(strName, fDefValue);
		}
		catch (Exception e)
		{
			return fDefValue;
		}
	}

	//取景框相对焦点框的缩放
	public static double getScanBoxScale(Context objContext)
	{
		return getFrameworkLocalDouble(objContext, "scanBoxScale", 1.0);
	}

	//分数标签相对取景框下沿的偏移（取景框高度的比例）
	public static double getPercentLabelOffset(Context objContext)
	{
		return getFrameworkLocalDouble(objContext, "percentLabelOffset", 0.1);
	}

	//取景框上方显示文字提示横幅（否则显示动画提示）
	public static boolean isShowScanBoxBanner(Context objContext)
	{
		// Flags are stored as numbers: 0 is false and any other value true; a JSON true or false
		// is not a number, so it falls back to the default of 1.
		return getFrameworkLocalDouble(objContext, "showScanBoxBanner", 1) != 0;
	}

	public static boolean isAnimationScanBox(Context objContext)
	{
		return getFrameworkLocalDouble(objContext, "animationScanBox", 1) != 0;
	}

	public static boolean isShowS2iMask(Context objContext)
	{
		// Unlike the two flags above, this one defaults to 0, so the mask stays off unless
		// configured.
		return getFrameworkLocalDouble(objContext, "showS2iMask", 0) != 0;
	}

	public static String getScanTipColor(Context objContext)
	{
		// The scan tip simply uses the theme colour; there is no separate setting.
		return getThemeColor(objContext);
	}

	//放大镜模式的缩放范围
	public static float getLGMaxZoom()
	{
		// Fixed limits of 1 to 100, not read from config.
		return 100;
	}

	public static float getLGMinZoom()
	{
		return 1;
	}

	//提示对话框
	public static AlertDialog createLoupeTipDialog(Context objContext, String strTitle, String strMsg)
	{
		return createLoupeTipDialog2(objContext, strTitle, strMsg, null);
	}

	//提示对话框，关闭时回调 listener
	public static AlertDialog createLoupeTipDialog2(Context objContext, String strTitle, String strMsg, OnTipDialogCloseListener listener)
	{
		// The confirm button has no listener, so pressing it only dismisses the dialog; objContext
		// must be able to show a window, since the dialog is shown at once.
		AlertDialog dialog = new AlertDialog.Builder(objContext)
				.setTitle(strTitle)
				.setMessage(strMsg)
				.setPositiveButton(com.S2i.s2i.R.string.s2i_btn_confirm, null)
				.create();
		// A null listener is allowed; the dismiss handler then does nothing.
		dialog.setOnDismissListener(d -> {
			if (listener != null)
			{
				listener.onClose();
			}
		});
		dialog.show();
		return dialog;
	}

	//文档模式的缩放与调试时的取景框宽度（配置键）
	public static final String         S2I_DOC_ZOOM                 = "S2I_DOC_ZOOM";
	/**
	 * Both are preference key names for the document scan mode.
	 */
	public static final String         S2I_DOC_FOCUS_WIDTH          = "S2I_DOC_FOCUS_WIDTH";
	//隐形码模式：调试时的取景框宽度、码元大小、缩放条的缩放（相机最大缩放的百分比，0 为默认）
	public static int                  S2I_HIDDEN_FOCUS_WIDTH       = 0;
	public static int                  SYMBOL_SIZE                  = 0;
	public static int                  CUSTOM_HIDDEN_ZOOM_RATIO     = 0;
	//二维码模式：用户打开了补光灯
	public static boolean              QR_OPEN_LIGHT                = false;
	//放大镜模式取景框宽度（预览像素）
	public static int                  LUPE_FOCUS_BOX_VALUE         = 320;

	//UVC 识码结果显示后自动恢复扫码前的秒数（设置项 intervalTime）
	public static int getIntervalTime(Context objContext)
	{
		// Defaults to 3 seconds when the intervalTime key has never been saved.
		return getConfigValue("intervalTime", 3);
	}

	//未配置 USB 摄像头名称时使用的已知 USB 摄像头（产品名）
	public static java.util.List<String> getDeviceNames(Context objContext)
	{
		// A new list is built on every call; Arrays.asList gives a fixed-size list, so add or
		// remove throws UnsupportedOperationException.
		return java.util.Arrays.asList("USB PC Camera", "Venus USB2.0 Camera", "USB2.0 UVC PC Camera", "USB");
	}
}
