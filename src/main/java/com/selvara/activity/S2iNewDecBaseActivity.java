/*
 * Shows the result of decoding a captured image, using the response model sent by the platform.
 * initData reads the model, image path and view state from the intent. A sticky DecodeBaseMessage
 * on EventBus then replaces the model and adds debug image and detect data, and a history record
 * is saved when the screen is opened from capture. initView binds the shared widgets, so initData
 * and initView must both run before showParam. showParam picks the success or failure picture and
 * voice by language and builds m_strResultMsg from several response fields. Voice files are
 * downloaded on a worker thread into the app files directory, and a main-thread Handler is told
 * when one is ready so it can show the voice icon and play the sound.
 */
package com.selvara.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.S2i.s2i.R;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.selvara.database.dao.S2iShowHistoryDto;
import com.selvara.eventbus.message.DecodeBaseMessage;
import com.selvara.okhttp.nanogrid.model.Nanogrid;
import com.selvara.okhttp.nanogrid.model.NanogridDecodersResponseModel;
import com.selvara.okhttp.nanogrid.model.NanogridProduct;
import com.selvara.util.GlobInfo;
import com.selvara.main.S2iClientManager;
import com.selvara.presenter.S2iHistoryPresenter;
import com.selvara.util.BitmapCache;
import com.selvara.util.Constants;
import com.selvara.util.Global;
import com.selvara.util.ImageUtil;
import com.selvara.util.MediaManager;
import com.selvara.util.MediaUtil;
import com.selvara.util.RLog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class S2iNewDecBaseActivity extends AbsBaseActivity implements View.OnClickListener {
    protected ImageView mErrorImg;				// 失败图片
    protected ImageView mImgVoice;
    protected TextView mTitleSys;				// 国际化显示系统文本。
    protected TextView mIconSys;
    protected TextView mIconData;
    protected TextView mRightIcon;
    protected TextView mZhiShu;
    protected TextView m_ctlProtectTitle;						// 防伪信息标题
    protected LinearLayout m_ctlShuJuContent;
    protected LinearLayout m_ctlProtectedContent;				// 防伪信息列表。
    protected LinearLayout m_ctlSysContent;					// 系统文本列表。
    protected LinearLayout m_ctlSystemMessage;				// 国镖显示
    protected S2iHistoryPresenter mPresenter;
    
    protected TextView m_ctlSystemText;
    protected String m_strResultMsg = "";			// 系统文本内容
    protected Button btn_detail = null;				// 查看商品详情的按钮 
    protected ImageView mTitlePic;					// 广告位图片
    protected ImageLoader mImageLoader = null;		// 图片加载，用于广告位图片获取
    
    /**
     * Stays null when the intent carries no state; loadMusic then takes neither the history branch
     * nor the capture branch, so no voice icon is shown.
     */
    protected ResultViewState m_eViewState = null;	// 判断从历史记录过来还是从解码结果直接过来
    protected Bitmap m_objS2iPic = null;			// 识别图像bitmap对象
    protected String mPicUrl = "";					// 广告位图片地址
    protected double mPicRatio = 1.0;				// 广告位图片宽高比
    private String mVoiceUrl = "";					// 媒体文件地址
    // 对外公开的播放
    protected MediaUtil mediaUtil = null;
    
    /**
     * loadMusic branches only on FROMHISTORY (look for a cached file) and FROMCAPTURE (download);
     * FROMLOAD gets no voice handling there.
     */
    public static enum ResultViewState
    {
    	 VIEWSTATE_FROMHISTORY,
    	 VIEWSTATE_FROMLOAD,
    	 VIEWSTATE_FROMCAPTURE
   	};
    
    public static String STR_PARAM_BMPDATA = "bmpData";
    public static String STR_PARAM_DECODE = "DECODE";	
    public static String STR_CLM_SENDRESULT = "sendResult";
	public static String STR_RESULTVIEWSTATE_KEY = "ViewState";	// 几种状态（ResultViewState）
	public static String STR_RSTCLM_FAILED = "解码验证失败!";
	public static String STR_RST_SUCCESS = "success";    
	protected String m_strPath = "";
	protected String m_strProductAd = "";
	
	String serviceUrl = "";
	
	protected NanogridDecodersResponseModel mNanogridDecoderDto;   // 从平台获取的返回值
	protected String mImageBase64String;				// 识别图像（调试模式下由发送方带来）
	protected String mDetectResult;					// 检测结果（调试模式下由发送方带来）
	
    protected ImageView mBack;

	// 保持屏幕常亮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the screen stays on for as long as this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		ImageUtil.initFresco(this);
	}    	
    
    /**
    * @function 初始化内部数据
    * @param void
    */
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// Only a first value: a sticky DecodeBaseMessage found below overrides it.
			mNanogridDecoderDto = (NanogridDecodersResponseModel)intent.getSerializableExtra("result");
			m_strPath = intent.getStringExtra(STR_PARAM_BMPDATA);
			m_eViewState = (ResultViewState) intent.getSerializableExtra(STR_RESULTVIEWSTATE_KEY);
		}
		// 解码结果由发送方以粘性事件 DecodeBaseMessage 送来
		DecodeBaseMessage message = EventBus.getDefault().removeStickyEvent(DecodeBaseMessage.class);
		if (message != null) {
			mNanogridDecoderDto = message.getDecodersResponseModel();
			mImageBase64String = message.getImageBase64String();
			mDetectResult = message.getDetectResult();
		}
		
        // Any configured value other than "Chinese", including a missing one (default ""), selects
        // the English paths and texts.
        if ("Chinese".equals(GlobInfo.getConfigValue("language1", ""))) {  // 判断语种
        	isZh = true;
        } else {
        	isZh = false;
        }
        
        mPresenter = new S2iHistoryPresenter();
        // Drops the last four characters of the web service URL; the result prefixes the relative
        // image and voice paths. For example, a 30-character URL keeps its first 26 characters.
        serviceUrl = S2iClientManager.getWebServiceUrl().substring(0,S2iClientManager.getWebServiceUrl().length() - 4);
        
        // saveData returns without saving when no model arrived through the intent or the sticky
        // event.
        if(intent.getBooleanExtra("fromCapture", false))
        {
        	RLog.i("LJLDecodeRecordDto", "save数据保存");
        	saveData();
        }
	}
	
	/**
	 * Joins its fields with underscores: image quality with two decimals, nano count, epic value
	 * with three decimals and the W0/W1 tag (both only when epic success is non-null), and sample
	 * name and serial number when non-empty. Example: quality 0.5, count 12, no epic data gives
	 * "0.50_12_".
	 */
	protected void showDebugWenli() {
		if (mNanogridDecoderDto == null) return;
		DecimalFormat df = new DecimalFormat("#0.00");
		DecimalFormat ef = new DecimalFormat("#0.000");
		String wenli = "";
		wenli = df.format(mNanogridDecoderDto.getImageQuality()) + "_";
		wenli += mNanogridDecoderDto.getNanoCount() + "_";
		if (mNanogridDecoderDto.getEpicSuccess() != null) {
			wenli += ef.format(mNanogridDecoderDto.getEpicValue()) + "_";
		}
		if (!TextUtils.isEmpty(mNanogridDecoderDto.getDebugEpicSampleName())) {
			wenli += mNanogridDecoderDto.getDebugEpicSampleName() + "_";
		}
		if (!TextUtils.isEmpty(mNanogridDecoderDto.getDebugEpicSampleSerialNumber())) {
			wenli += mNanogridDecoderDto.getDebugEpicSampleSerialNumber() + "_";
		}
		if (mNanogridDecoderDto.getEpicSuccess() != null) {
			if (mNanogridDecoderDto.getEpicSuccess() == 0) {
				wenli += "W0_";
			} else if (mNanogridDecoderDto.getEpicSuccess() == 1) {
				wenli += "W1_";
			}
		}
		if(Global.isDebug()){
			// The count segment always adds a trailing "_", so the substring removes it:
			// "0.50_12_" becomes "0.50_12".
			RLog.i("DebugInfo~" + wenli.substring(0,wenli.length() - 1));
			mZhiShu.setText(wenli.substring(0,wenli.length() - 1));
		}
	}
	
    /**
    * @function 初始化View
    * @param void
    */
	protected void initView() {
        setCustomTitle(getResources().getString(R.string.s2i_result_title));		//设置标题
		mRightIcon = (TextView) findViewById(R.id.navigation_text_right);
		mRightIcon.setOnClickListener(this);

		enableBackBtn();
		mBack = (ImageView) findViewById(R.id.navigation_btn_back);
		mBack.setOnClickListener(this);
		
		ImageView refrush = (ImageView) findViewById(R.id.nacigation_img_refrush);
		try {
			Drawable drawable = refrush.getBackground();
			if (drawable != null) {
				// Tints the refresh icon's background with the title text colour, used as both
				// multiply and add colour; a colour that cannot be parsed is caught and leaves the
				// icon untinted.
				int iColor = Color.parseColor(Global.getTitleTextColor(S2iClientManager.ThisApplication));
            	drawable.setColorFilter(new LightingColorFilter(iColor,iColor));
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        mImgVoice = (ImageView) S2iNewDecBaseActivity.this.findViewById(R.id.new_dec_img_voice);
        mImgVoice.setOnClickListener(this);
        
		// 图片展示区域
		mTitlePic = (ImageView) findViewById(R.id.new_dec_img_bg);

        mZhiShu = (TextView) S2iNewDecBaseActivity.this.findViewById(R.id.new_dec_tv_score);
        
        // The voice image's drawable is the frame animation that onClick, the download handler and
        // onPause start, stop and reset.
        animationDrawable = (AnimationDrawable) mImgVoice.getDrawable(); 
	}
	
    /**
    * @function 初始化图片部分，图片地址来自平台返回结果
    * @param  isok  当前是否解码成功
    */
	
	protected void initPic(boolean isok) {
		if (mNanogridDecoderDto == null) {
			return;
		}
		if (mNanogridDecoderDto.getNanogrid() == null) {
			return;
		}
		
		if (mNanogridDecoderDto.getNanogrid().getNanogridProduct() != null) {
			  
			NanogridProduct nanogridProductDto = mNanogridDecoderDto.getNanogrid().getNanogridProduct();
			RLog.i("JAVADECOTERSHOWSYSIMG",nanogridProductDto.isShowSystemImage()+""+nanogridProductDto.getOpenUsageCount()+"path:"+nanogridProductDto.getSystemSuccessImagePath());
			// 是否配置了显示图片
			if(nanogridProductDto.isShowSystemImage()) {
				// 图片路径，来自平台
				if (isZh) {										// 中文情况下显示中文图片
					if (isok) {
						mPicUrl = nanogridProductDto.getSystemSuccessImagePath();
					} else {
						mPicUrl = nanogridProductDto.getSystemFailureImagePath();
					}
				} else {
					if (isok) {
						mPicUrl = nanogridProductDto.getSystemSuccessEnImagePath();
					} else {
						mPicUrl = nanogridProductDto.getSystemFailureEnImagePath();
					}
				}

				// A null path becomes "" and a non-empty one gets the serviceUrl prefix; an empty
				// path stays empty, so no network load starts below.
				if(mPicUrl == null){
					mPicUrl = "";
				}
				else if(!TextUtils.isEmpty(mPicUrl)){
					//如果是网络图片，图片的地址不是全路径，需要拼接
					mPicUrl = serviceUrl + mPicUrl;		//拼接全路径
				}
				RLog.i("LJLResult","initNetPic:mPicUrl" + mPicUrl);
				// 是否有网络图片
				if (!TextUtils.isEmpty(mPicUrl)) {
					// 网络图片
					RLog.i("LJLResult","initNetPic:mPicUrl");
					// A new loader is built on each call, with a BitmapCache tied to this URL and
					// the title image view; loadResultImage depends on it being set first.
					mImageLoader = new ImageLoader(S2iClientManager.mRequestQueue,new BitmapCache(mPicUrl,mTitlePic));	// 初始化图片加载
					loadResultImage(mPicUrl, R.drawable.s2i_seg_notfound);
				}
				// The size limits apply even when no image URL was found. With mPicRatio at 1.0, a
				// 1080-pixel-wide screen gives a maximum height of 1080 / 1.0 = 1080.
				ViewGroup.LayoutParams lp = mTitlePic.getLayoutParams();
				lp.width = GlobInfo.M_NSCREENWIDTH;
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				mTitlePic.setLayoutParams(lp);
				RLog.i("LJLDDD","LJLDDD=" + GlobInfo.M_NSCREENWIDTH + "dddd=" + GlobInfo.M_NSCREENWIDTH / 1080f);
				mTitlePic.setMaxWidth(GlobInfo.M_NSCREENWIDTH);
				mTitlePic.setMaxHeight((int) (GlobInfo.M_NSCREENWIDTH / mPicRatio));
			}
		}
    }
	
    /**
    * @function 加载声音部分。
    * @param  isok  当前是否解码成功。
    */
	protected void loadMusic(boolean isok) {
		if (mNanogridDecoderDto != null && mNanogridDecoderDto.getNanogrid() != null && mNanogridDecoderDto.getNanogrid().getNanogridProduct() != null) {
 			NanogridProduct nanogridProductDto = mNanogridDecoderDto.getNanogrid().getNanogridProduct();
 			// Voice paths follow the same language-and-outcome choice as the pictures in initPic.
 			if (isZh) {				
				if (isok) {
					mVoiceUrl = nanogridProductDto.getSystemSuccessVoicePath();
				} else {
					mVoiceUrl = nanogridProductDto.getSystemFailureVoicePath();
				}
			} else {
				if (isok) {
					mVoiceUrl = nanogridProductDto.getSystemSuccessEnVoicePath();
				} else {
					mVoiceUrl = nanogridProductDto.getSystemFailureEnVoicePath();
				}
			}
 			//是否设置了播放返回结果的语音
 			RLog.i("JAVADECOTERSHOWSYSVOICE",nanogridProductDto.isPlaySystemVoice()+"");
 			// 是否设置了播放系统声音和url地址不为空
			if(nanogridProductDto.isPlaySystemVoice() && !TextUtils.isEmpty(mVoiceUrl)) {
				// Only the last path segment names the local file: "a/b/c.mp3" is looked up as
				// c.mp3 under the music folder in the app files directory.
				if(m_eViewState == ResultViewState.VIEWSTATE_FROMHISTORY) {
		            // 判断历史记录是否下载媒体文件
					String[] paths = mVoiceUrl.split("/");
					String musicUrl = getFilesDir().getAbsolutePath() + "/" + Constants.MUSIC_DIR_PATCH + "/" + paths[paths.length - 1];
		            File file = new File(musicUrl); 
		            // From history nothing is downloaded; the icon appears only if an earlier
		            // capture already cached the file.
		            if(file.exists()) {
		            	mImgVoice.setVisibility(View.VISIBLE);
					}
				} else if(m_eViewState == ResultViewState.VIEWSTATE_FROMCAPTURE) {
					RLog.i("load voice begin");
			    	// The download reports back through mLoadMusicHandle, which shows the icon and
			    	// plays the file.
			    	final DownLoadThread thread	= new DownLoadThread();
			   		thread.start();
				}
			} else {// 播放本地音频
				// Used when system voice is turned off or the chosen voice path is empty.
				playLocalVoice();
			}
 		} else {// 播放本地音频
			playLocalVoice();
 		}
    }
	
    private void playLocalVoice() {
    	// 从其它界面切换过来
		if (getIntent().getBooleanExtra(STR_PARAM_DECODE, false)) {
			// Only when the intent flag DECODE is true and the result code equals 2; mediaUtil is
			// kept so that onDestroy can release it.
			if (mNanogridDecoderDto.getResultCode() == 2) {
				// 点码解码，解码成功播放本地语音
				mediaUtil = new MediaUtil(this);
		    	mediaUtil.initMedia();		
			}
		}
    }

    /**
    * @function 显示成功时候的系统文本信息，防伪信息标题，防伪信息等..按照需要进行显示
     * @param
    */
	protected void showSuccessSystemMsg() {
		if (mNanogridDecoderDto == null) return;
		Nanogrid nanogridDto = mNanogridDecoderDto.getNanogrid();
		if (nanogridDto == null) return;
		try {
			// 显示系统信息
			NanogridProduct nanogridProductDto = nanogridDto.getNanogridProduct();
			if (nanogridProductDto == null) {
				return;
			}
			String tempString = "";
			if (mNanogridDecoderDto.getDecodeRecord() != null && !TextUtils.isEmpty(mNanogridDecoderDto.getDecodeRecord().getDecodeMessage())) {
				tempString = mNanogridDecoderDto.getDecodeRecord().getDecodeMessage();
			}
			// Parts are added in a fixed order, each new one after a newline: decode message (when
			// usage count is open), result info, epic validation info, sample name. For example,
			// "A" and then "B" give "A\nB". initIsOpenUsageCount replaces the text instead of
			// appending, so it must come first.
			initIsOpenUsageCount(nanogridProductDto, tempString);
    		//国镖显示处理
			initSysInfo();
			initEpicValidateInfo();
			initEpicSampleName();
			
			// m_ctlSystemMessage and m_ctlSystemText are not bound in initView, so they must be
			// bound before this method runs.
			if (!TextUtils.isEmpty(m_strResultMsg)) {
				if (m_ctlSystemMessage != null) {
					m_ctlSystemMessage.setVisibility(View.VISIBLE);
					m_ctlSystemText.setText(m_strResultMsg);
				}
			} else {
				m_ctlSystemMessage.setVisibility(View.GONE);
			}

    		// Reached only if nothing above threw; otherwise m_strProductAd keeps its earlier
    		// value, and showQRshop sends that value.
    		m_strProductAd = nanogridProductDto.getMarketingUrl();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
    /**
    * @function 显示所有的参数页面。。，涉及到图片，系统信息，声音，国镖等等。。
    * @param bisOK  当前是否解码成功
    */
	protected void showParam(boolean bisOK) {
		// 显示图片
		initPic(bisOK);
		// 显示音频
		loadMusic(bisOK);
		// Runs after initPic and loadMusic, in that order.
		showSuccessSystemMsg();
	}

	/**
	 * 加载图片，若路径为空或加载失败，则显示本地图片资源
	 * @param url
	 * @param resId 本地资源
	 */
	protected void loadResultImage(String url, final int resId) {
		if (!TextUtils.isEmpty(url)) {
			// Volley calls these listener methods on the main thread. onResponse can arrive right
			// away with a null bitmap (isImmediate true), which shows the plain colour until a
			// later call brings the bitmap. An error shows the local resource instead.
			mImageLoader.get(url, new ImageLoader.ImageListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					RLog.e("ImageLoader", "onErrorResponse " + error.getMessage());
					mTitlePic.setImageResource(resId);
				}
				
				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
					RLog.e("ImageLoader", "onResponse " + isImmediate + "response.getBitmap()=" + response.getBitmap());
					if (response.getBitmap() != null) {
						mTitlePic.setImageBitmap(response.getBitmap());
					} else {
						mTitlePic.setImageResource(R.color.write);
					}
				}
			});
		} else {
			mTitlePic.setImageResource(resId);
		}
	}

    /**
     * 保存历史记录
     */
	protected void saveData() {
		if (mNanogridDecoderDto == null) return;
		S2iShowHistoryDto history = new S2iShowHistoryDto();
		history.setResultCode(mNanogridDecoderDto.getResultCode());
		if (mNanogridDecoderDto.getNanogrid() != null) {
			history.setBrandOwnerName(mNanogridDecoderDto.getNanogrid().getBrandOwnerName());
		} else{
			history.setBrandOwnerName("");
		}
		// createTime is read as epoch milliseconds and formatted in the device's local time zone.
		SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		history.setDate(sdf.format(new Date(mNanogridDecoderDto.getCreateTime())));
		history.setNanoGridId(mNanogridDecoderDto.getId());
		history.setPath(m_strPath);
		history.setDetectResult(mDetectResult);
		RLog.i("LJLDecodeRecordDto", "解码结果页面保存数据historyDto" + history);
		// The presenter receives both the summary record and the full response model.
		mPresenter.saveData(history, mNanogridDecoderDto);
	}
	
	protected boolean isZh = true;	// 是否使用中文

    /**
     * 打开帮助页面。
     */
	protected void showHelp(){
		Intent intent = new Intent(this, S2iHelpActivity.class);
		startActivity(intent);
	}

    /**
     * 打开产品商城页面。
     */
	protected void showQRshop(){
		Intent intent= new Intent(this,S2iWebViewActivity.class);
		// The title is passed as a string resource id (an int), not as text.
		intent.putExtra("webSiteTitle", R.string.s2i_product_details);
		intent.putExtra("webSiteUrl", m_strProductAd);
		startActivity(intent);
		RLog.i("LJL", "qrShop" + m_strProductAd);
	}

    /**
     * 显示识别图片大图
     */
	protected void showSendPicture(){
		if (!TextUtils.isEmpty(m_strPath)) {
			Intent intent = new Intent(this, ShowBigResultPicActivity.class);
			intent.putExtra("BigS2i", m_strPath);
			startActivity(intent);
		}

	}
	
	/**
	 * 查看详情
	 */
	private void openProductDetail() {
		// A non-zero result code opens the product page; a zero result code opens the help screen.
		if(mNanogridDecoderDto.getResultCode() != 0){
			showQRshop();
		}
		else{
			showHelp();
		}
	}

	@Override
	public void onClick(View v) {
        if(v.getId() == R.id.navigation_btn_back) {
        	finish();
        } else if (v.getId() == R.id.navigation_text_right) {
        	// In debug builds the right-hand title text shows the captured picture instead of the
        	// product details.
        	if(Global.isDebug()){
                //显示图片
                showSendPicture();
            } else {
            	openProductDetail();
            }
        }else if (v.getId() == R.id.new_dec_result_btn_detail) {
            openProductDetail();
		}else if (v.getId() == R.id.new_dec_img_voice) {
			 // Tapping does nothing until a voice URL was chosen in loadMusic.
			 if (TextUtils.isEmpty(mVoiceUrl)) {
				 return; 
			 }
			 // The animation is stopped first so that start() runs it again from the beginning.
			 if (animationDrawable.isRunning()) {
				 //一般来讲不会到这里
				 animationDrawable.stop();
			 }
			 animationDrawable.start();
             String[] paths = mVoiceUrl.split("/");//history播放
             // MediaManager gets only the file name, the same last path segment under which
             // DownLoadThread caches the file.
             MediaManager.playSound(this, paths[paths.length - 1], new MediaPlayer.OnCompletionListener() {
           	  @Override
           	  public void onCompletion(MediaPlayer mp) {
           		  animationDrawable.selectDrawable(0);
           		  animationDrawable.stop(); 
           	  }
             }); 
		}
	}

	
    @Override
	protected void onDestroy() {
        // The recognised bitmap and the local voice player are released before the activity is
        // torn down.
        releaseAll();
        if (mediaUtil != null) {
        	mediaUtil.release();
        }
        super.onDestroy();
        MediaManager.release();
        // Clearing the flag stops a running download between chunks and prevents it from sending
        // its success message.
        loadVoiceRun = false;
	}
    
    @Override
	protected void onPause() {
		super.onPause();
	    // Pauses playback and returns the voice animation to its first frame, so it does not keep
	    // running while the screen is hidden.
	    MediaManager.pause();
	    animationDrawable.selectDrawable(0);
	    animationDrawable.stop(); 
	}
    
    /**
     * 释放识别图像位图
     */
    public void releaseAll() {
        if (m_objS2iPic != null) {
            m_objS2iPic.recycle();
            m_objS2iPic = null;
        }
        // Only a request to run garbage collection; the VM may ignore it.
        System.gc();
    }
    
    protected void initIsOpenUsageCount(NanogridProduct nProductDto, String strTempMessage) {
    	// 是否开启了使用次数显示
		if(nProductDto.getOpenUsageCount()) {
			if(!TextUtils.isEmpty(strTempMessage)) {
				m_strResultMsg = strTempMessage;
			}
		}
    }
    
    protected void initSysInfo() {
		// Chinese result info is used only when isZh is true and it is non-empty; in every other
		// case the English info is used if present.
		if (isZh && mNanogridDecoderDto != null && !TextUtils.isEmpty(mNanogridDecoderDto.getChResultInfo())) {
			addChangeLine();
			m_strResultMsg = m_strResultMsg + mNanogridDecoderDto.getChResultInfo();
			
		} else if (mNanogridDecoderDto != null && !TextUtils.isEmpty(mNanogridDecoderDto.getEnResultInfo())) {
			addChangeLine();
			m_strResultMsg = m_strResultMsg + mNanogridDecoderDto.getEnResultInfo();
		}
    }
    
    private void initEpicValidateInfo() {
		// Unlike initSysInfo, this does not check isZh: non-empty Chinese validation info is
		// always preferred, and English is used only as a fallback.
		if (!TextUtils.isEmpty(mNanogridDecoderDto.getChEpicValidateInfo())) {
			addChangeLine();
			m_strResultMsg = m_strResultMsg + mNanogridDecoderDto.getChEpicValidateInfo();
			RLog.i("ljlSERVICE", "m_strResultMsg11=" + m_strResultMsg);
		} else if (!TextUtils.isEmpty(mNanogridDecoderDto.getEnEpicValidateInfo())) {
			addChangeLine();
			m_strResultMsg = m_strResultMsg + mNanogridDecoderDto.getEnEpicValidateInfo();
			
		}
	}
    
    
    private void initEpicSampleName() {
		if (!TextUtils.isEmpty(mNanogridDecoderDto.getEpicSampleName())) {
			addChangeLine();
			m_strResultMsg = m_strResultMsg + mNanogridDecoderDto.getEpicSampleName();
		}
	}
    
    private void addChangeLine() {
		// Adds a separator only after existing text, so the message never begins with a newline.
		if (!TextUtils.isEmpty(m_strResultMsg)) {
			m_strResultMsg = m_strResultMsg + "\n";
		}
	}
    
    /**
     * Set to false by onDestroy or by a failed download and never set back to true, so this
     * activity instance sends no further download success messages after that.
     */
    private boolean loadVoiceRun = true;
    /**
     * The no-argument constructor binds to the looper of the thread creating the activity, the
     * main thread, so handleMessage can touch views. what 0 carries the cached file name in obj.
     */
    private Handler mLoadMusicHandle = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 0) {
				//下载音频成功
		    	// 播放声音
		  	  mImgVoice.setVisibility(View.VISIBLE);
		  	  	// The file is always revealed through the icon, but it plays only when the sound
		  	  	// setting (default true) is on.
		  	  	if(GlobInfo.getConfigValue(GlobInfo.STR_REG_ISSOUNDOPEN, true))		//在这里判断一次，先这样
		  	  	{
		  	  		animationDrawable.start();
			    	MediaManager.playSound(S2iNewDecBaseActivity.this, (String)msg.obj, new MediaPlayer.OnCompletionListener() {
			      	  @Override
			      	  public void onCompletion(MediaPlayer mp) {
			      		  animationDrawable.selectDrawable(0);
			      		  animationDrawable.stop(); 
			      	  }
			        });            
		  	  	}
			}
		};
    };
    
    AnimationDrawable animationDrawable;
    private class DownLoadThread extends Thread
    {
    	@Override
    	public void run() {
    		// Gives this thread a looper; it is quit before the thread ends.
    		Looper.prepare();
    		super.run();
    		HttpURLConnection connection = null;
    		InputStream inputStream = null;
    		OutputStream outputStream = null;
    		File cacheMusicFile = null;
    		String cacheMusicPatch = Constants.MUSIC_DIR_PATCH;
    		String[] paths = mVoiceUrl.split("/");
    		String musicName = paths[paths.length - 1];
    		try {
    			// The voice path is relative, so the trimmed serviceUrl is put in front of it.
    			URL url = new URL(serviceUrl +mVoiceUrl);
    			//根据路径创建httpurlconnection对象，记得转型
    			connection = (HttpURLConnection) url.openConnection();
    			String cacheMusic = getApplicationContext().getFilesDir().getAbsolutePath() + "/" + cacheMusicPatch + "/" + musicName;
    			cacheMusicFile = new File(cacheMusic);
    			// An already cached file is not downloaded again, but the success message is still
    			// sent, so it plays as if just downloaded.
    			if (!cacheMusicFile.exists()) {
    				//创建inputStream对象
    				inputStream = connection.getInputStream();
    				String musicPath = getApplicationContext().getFilesDir().getAbsolutePath() + "/" + cacheMusicPatch;
    				File file = new File(musicPath);
    				// mkdir creates only the last folder; the files directory above it already
    				// exists.
    				file.mkdir();
    				cacheMusicFile.createNewFile();
    				outputStream = new FileOutputStream(cacheMusicFile);
    				byte bytes[] = new byte[1024];
    				while (true) {
    					int count = inputStream.read(bytes);
    					// read returns -1 at end of stream, which ends the copy.
    					if (count <= 0) {
    						break;
    					}
    					outputStream.write(bytes, 0, count);
    					// onDestroy clears loadVoiceRun, which stops the copy between 1024-byte
    					// chunks. The finally block removes the partial file, and the success
    					// message is not sent.
    					if(!loadVoiceRun)break;
    				}
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    			// Marks the download as failed, so the finally block deletes any partial file and
    			// sends no success message.
    			loadVoiceRun = false;
    			RLog.i("load voice fail");
    		} finally {
    			try {
					if (outputStream != null) {
						outputStream.flush();
						outputStream.close();
						// A copy cut off (page left or a failed read) is no cached voice.
						if (!loadVoiceRun) cacheMusicFile.delete();
					}
					// Sent after the output stream is closed, so the handler plays a complete
					// file.
					if(loadVoiceRun){
						RLog.i("load voice success");
						Message msg = mLoadMusicHandle.obtainMessage();
						msg.what = 0;
						msg.obj = musicName;
						mLoadMusicHandle.sendMessage(msg);
					}
					if (inputStream != null) inputStream.close();
					if (connection != null) connection.disconnect();
				} catch (IOException e) {
					RLog.i("load voice fail");
					e.printStackTrace();
				}
    		}
    		// Nothing is posted to this thread's looper: it is quit first, so loop() returns and
    		// the thread ends.
    		Looper.myLooper().quitSafely();
    		Looper.loop();
    	}
    }
    
}
