/*
 * Drives a six-page sample viewer. A ViewAnimator holds the pages, two TextSwitchers show the
 * matching title and subtitle, and a row of thumbnail buttons marks the selected page. Swipes and
 * taps reach a GestureDetector through onTouchEvent, and thumbnail clicks arrive through onClick.
 * Every route ends in switchToPage, which keeps mCurPage, the animator, the titles and the
 * thumbnail highlights in step. A sliding toolbar, info and share overlays hidden by any
 * touch-down, and sharing of the current page's drawable to WeChat or Weibo complete the screen.
 * Weibo results come back through onNewIntent into onResponse.
 */
package com.soldetro.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.ViewAnimator;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SampleActivity extends Activity implements View.OnClickListener, IWeiboHandler.Response {
	/**
	 * 微信
	 */
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	/**
	 * Created on the first WeChat share and reused after that, so the app id is registered once
	 * per activity instance.
	 */
	private IWXAPI mWXAPI;

	/**
	 * 微博
	 */
	private IWeiboShareAPI mWeiboShareAPI;

	/**
	 * Root layout; its height is the reference for where onClick slides the toolbar.
	 */
	private RelativeLayout mBase;
	private TextSwitcher mTitleSwitcher;
	private TextSwitcher mSubTitleSwitcher;
	private ViewAnimator mViewAnimator;
	private GestureDetector mDetector;
	private RelativeLayout mToolbar;
	private ImageView mToolbarArrow;
	private ImageButton mToolbarHandle;
	private ImageView mInfoContent;
	private RelativeLayout mShareContent;
	//手势监听：左右滑动翻页，单击显示下一页
	private GestureDetector.SimpleOnGestureListener mListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// Only the sign of the horizontal velocity decides the direction: velocityX 800 goes
			// back one page, while -800 or exactly 0 goes forward. The vertical speed is ignored.
			if (velocityX > 0.0f) { // 向右滑动，显示上一页
				previousPage();
			} else { // 向左滑动，显示下一页
				nextPage(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			return true;
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap advances the same way as a leftward fling, but with a fade instead of a slide.
			nextPage(R.anim.fade_in, R.anim.fade_out);
			return true;
		}
	};
	
	/**
	 * Index of the last page, so pages run from 0 to 5. Each of the three id arrays is indexed by
	 * page and needs mMaxPage + 1 entries.
	 */
	private int mMaxPage = 5;	//从0开始
	private int[] mTitleId = new int[] {
			R.string.sample_title0, R.string.sample_title1,
			R.string.sample_title2, R.string.sample_title3,
			R.string.sample_title4, R.string.sample_title5,
	};
	private int[] mSubTitleId = new int[] {
			R.string.sample_title0s, R.string.sample_title1s,
			R.string.sample_title2s, R.string.sample_title3s,
			R.string.sample_title4s, R.string.sample_title5s,
	};
	//Toolbar状态控制，为可见时返回true，可用于动画起始参数的确定
	private boolean mIsToolbarShow = true;
	/**
	 * Layout ids of the thumbnail containers, indexed by page. Each one holds the btn, mask and
	 * select children used in onCreate and switchToPage.
	 */
	private int[] mSampleItemId = new int[] {
			R.id.sample_0s, R.id.sample_1s,
			R.id.sample_2s, R.id.sample_3s,
			R.id.sample_4s, R.id.sample_5s,
	};
	/**
	 * Page whose thumbnail is highlighted and whose drawable is shared. Only switchToPage changes
	 * it.
	 */
	private int mCurPage = 0;
	
	/**
	 * @see {@link Activity#onCreate}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("", "onCreate");
		setContentView(R.layout.activity_sample);
		
		mBase = (RelativeLayout)findViewById(R.id.base);
		
		ImageButton home = (ImageButton)findViewById(R.id.home);
		home.setOnClickListener(this);

		ImageButton info = (ImageButton)findViewById(R.id.info);
		info.setOnClickListener(this);

		mInfoContent = (ImageView)findViewById(R.id.sample_info);
		
		ImageButton share = (ImageButton)findViewById(R.id.share);
		share.setOnClickListener(this);
		
		mShareContent = (RelativeLayout)findViewById(R.id.share_info);
		
		Button shareWeixin = (Button)findViewById(R.id.share_weixin);
		shareWeixin.setOnClickListener(this);
		
		Button shareWeibo = (Button)findViewById(R.id.share_weibo);
		shareWeibo.setOnClickListener(this);

		//TextSwitcher
		mTitleSwitcher = (TextSwitcher)findViewById(R.id.textSwitcher);
		mTitleSwitcher.setInAnimation(SampleActivity.this, R.anim.fade_in);
		mTitleSwitcher.setOutAnimation(SampleActivity.this, R.anim.fade_out);
		//设置初始文字
		String title = getResources().getString(mTitleId[0]);
		// setCurrentText shows page 0's title without running the fade, unlike the setText call in
		// switchToPage.
		mTitleSwitcher.setCurrentText(title);

		mSubTitleSwitcher = (TextSwitcher)findViewById(R.id.sub_title);
		mSubTitleSwitcher.setInAnimation(SampleActivity.this, R.anim.fade_in);
		mSubTitleSwitcher.setOutAnimation(SampleActivity.this, R.anim.fade_out);
		//设置初始文字
		String subTitle = getResources().getString(mSubTitleId[0]);
		mSubTitleSwitcher.setCurrentText(subTitle);

		//ViewAnimator
		mViewAnimator = (ViewAnimator)findViewById(R.id.viewAnimator);

		//GestureDetector
		mDetector = new GestureDetector(SampleActivity.this, mListener);
		
		//Toolbar
		mToolbar = (RelativeLayout)findViewById(R.id.toolbar);
		mToolbarArrow = (ImageView)findViewById(R.id.arrow);
		mToolbarHandle = (ImageButton)findViewById(R.id.toolbar_handle);
		mToolbarHandle.setOnClickListener(this);
		
		ImageButton btn;
		//	布局中各页面的选项缩略图（selecor色块）
		for (int i=0; i<mSampleItemId.length; i++) {
			// Every thumbnail's button has the same id, btn, so onClick tells them apart by the
			// view tag. That tag must be a page number string.
			btn = (ImageButton)findViewById(mSampleItemId[i]).findViewById(R.id.btn);
			btn.setOnClickListener(this);
		}
	}
	
	/**
	 * @see {@link Activity#onBackPressed}
	 */
	@Override
	public void onBackPressed() {
        finish();
		// Must come after finish() so the fade replaces the default exit transition.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * @see {@link View.OnClickListener#onClick}
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.home) {	//返回Home
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
		else if (id == R.id.toolbar_handle) {
			if (mIsToolbarShow) {
				mIsToolbarShow = false;
				// Hiding lowers the toolbar so only the strip above the handle's bottom edge stays
				// on screen. For example, a base height of 1000 and a handle bottom of 60 put the
				// toolbar's top at y 940. Showing puts the top at the base height minus the
				// toolbar height, flush with the bottom.
				mToolbar.animate().y(mBase.getHeight() - mToolbarHandle.getBottom());
				mToolbarArrow.animate().rotation(180.0f);
			}
			else {
				mIsToolbarShow = true;
				mToolbar.animate().y(mBase.getHeight() - mToolbar.getHeight());
				mToolbarArrow.animate().rotation(0.0f);
			}
		}
		else if (id == R.id.btn) {
			String tag = (String)v.getTag();
			// The tag is parsed as the target page, so tag "3" fades to page 3. switchToPage drops
			// any value outside 0 to mMaxPage.
			int page = Integer.parseInt(tag);
			switchToPage(page, R.anim.fade_in, R.anim.fade_out);
		}
		else if (id == R.id.info) {
			// The overlay stays up until the next touch-down, which dispatchTouchEvent uses to
			// hide it.
			mInfoContent.setVisibility(View.VISIBLE);
		}
		else if (id == R.id.share) {
			mShareContent.setVisibility(View.VISIBLE);
		}
		else if (id == R.id.share_weixin) {
			shareWeixin();
		}
		else if (id == R.id.share_weibo) {
			shareWeibo();
		}
	}
	
	/**
	 * share weixin
	 */
	private void shareWeixin() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		if (mWXAPI == null) {
			// Created and registered only when mWXAPI is still null; later shares reuse it.
			mWXAPI = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
			// 将应用的appId注册到微信
			mWXAPI.registerApp(WEIXIN_APP_ID);
		}
		
		// 检查用户是否安装微信客户端
		boolean isWXAppInstalled = mWXAPI.isWXAppInstalled();
		if (isWXAppInstalled) {
            // 初始化一个发送请求
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Each request gets its own transaction string: "img" plus the current time in
            // milliseconds.
            req.transaction = ("img" + System.currentTimeMillis());
            // 用 WXImageObject 对象初始化一个 WXMediaMessage 对象
            WXMediaMessage msg = new WXMediaMessage();
            // Builds the drawable name from the current page, so page 2 shares sample_2. The full
            // decoded bitmap becomes the image object.
            int resId = getResources().getIdentifier("sample_" + mCurPage, "drawable", "com.soldetro.demo");
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
            WXImageObject imgObj = new WXImageObject(bmp);
            msg.mediaObject = imgObj;
            // 发送给微信
            req.message = msg;
            // WXSceneSession targets a chat conversation.
            req.scene = SendMessageToWX.Req.WXSceneSession;	//设置发送到会话
            mWXAPI.sendReq(req);
		} else {
			// Without WeChat installed, offers to open its store listing instead of sharing.
			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setMessage("将安装 WeChat 应用程式");
			builder.setPositiveButton("安装", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					Intent goToMarket = new Intent(Intent.ACTION_VIEW)
							.setData(Uri.parse("market://details?id=com.tencent.mm"));
					startActivity(goToMarket);
				}
			});
	
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
	
	/**
	 * Weibo app settings; shareWeibo passes APP_KEY when it creates the share API.
	 */
	public interface Constants {
		/** 应用的APP_KEY */
		public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
		/** 应用的回调页 */
		public static final String REDIRECT_URL = "http://www.sina.com";
		/** 应用申请的权限，多个用逗号分隔 */
		public static final String SCOPE =
				"email,direct_messages_read,direct_messages_write,"
						+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
						+ "follow_app_official_microblog,invitation_write";
	}

	/**
	 * True when registerApp must run before the next share. It is cleared after registering with
	 * an installed client and set again when no client is found.
	 */
	private boolean mNeedRegisterWeiboAPI = true;
	/**
	 * share weibo
	 */
	private void shareWeibo() {
	    if (null == mWeiboShareAPI) {
	    	// 创建微博分享接口实例
	    	mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, Constants.APP_KEY);
	    	// 注册微博客户端下载提示的回调
	    	mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
				@Override
				public void onCancel() {
				}
	    	});
	    }
		
		// 检查用户是否安装微博客户端
		boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
		if (isInstalledWeibo) {
		    if (mNeedRegisterWeiboAPI) {
		    	// 注册到微博客户端
		    	mNeedRegisterWeiboAPI = false;
		        // The flag is cleared before registering, so repeated shares register only once
		        // while the client stays installed.
		        mWeiboShareAPI.registerApp();
		    }

		    // 初始化微博的分享消息
		    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		    // 分享当前页面的图片
			ImageObject imageObject = new ImageObject();
            // Uses the same per-page drawable lookup as the WeChat path.
            int resId = getResources().getIdentifier("sample_" + mCurPage, "drawable", "com.soldetro.demo");
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
			imageObject.setImageObject(bitmap);
			weiboMessage.imageObject = imageObject;

			// 发送请求消息到微博，唤起微博分享界面
		    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		    request.transaction = String.valueOf(System.currentTimeMillis());
		    request.multiMessage = weiboMessage;
		    mWeiboShareAPI.sendRequest(request);
		}
		else {
			//未安装客户端时，下次分享需重新注册
			mNeedRegisterWeiboAPI = true;
	    	// registerApp is still called here. The flag being true makes the next share that
	    	// finds a client register again.
	    	mWeiboShareAPI.registerApp();
		}
	}

	/**
	 * @see {@link Activity#onNewIntent}
 	 */
	@Override
	protected void onNewIntent( Intent intent )
	{
		super.onNewIntent(intent);
		Log.e("", "onNewIntent");
		
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据；执行成功，返回 true，并调用
		// {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
		if (mWeiboShareAPI != null) {
			// Reads the share result from the returning intent and calls onResponse on this
			// activity. It is skipped when no Weibo share was started in this instance, because
			// only shareWeibo creates mWeiboShareAPI.
			mWeiboShareAPI.handleWeiboResponse(intent, this);
		}
	}
	
	/**
	 * 接收微博客户端返回的分享结果。
	 * 
	 * @see {@link IWeiboShareAPI}
 	 */
	@Override
	public void onResponse( BaseResponse baseResp )
	{
		Log.e("", "onResponse");
		// Codes 0, 1 and 2 are logged as success, cancel and failure; any other code is ignored.
		switch (baseResp.errCode) {
		case 0:	//成功
			Log.e("", "ERR_OK");
			break;
		case 1:	//取消
			Log.e("", "ERR_CANCEL");
			break;
		case 2:	//失败
			Log.e("", "ERR_FAIL");
			break;
		}
	}
	
	/**
	 * @see {@link Activity#dispatchTouchEvent}
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first. Then any touch-down hides a visible info or share overlay,
		// even one that starts on the overlay itself. The click that shows an overlay fires on
		// ACTION_UP, after this check, so the overlay is not hidden at once.
		boolean ret = super.dispatchTouchEvent(ev);
        // Masking drops the pointer index bits, so ACTION_POINTER_DOWN from a second finger does
        // not match.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        	//隐藏InfoTips
        	if (mInfoContent.getVisibility() == View.VISIBLE)
        		mInfoContent.setVisibility(View.INVISIBLE);
        	if (mShareContent.getVisibility() == View.VISIBLE)
        		mShareContent.setVisibility(View.INVISIBLE);
        	break;
        }
		
		return ret;
	}

	/**
	 * @see {@link Activity#onTouchEvent}
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = super.onTouchEvent(event);
		// Activity.onTouchEvent only receives events that no child consumed, so swipes and taps
		// turn pages only over areas that don't handle touches. The detector's own result is
		// ignored.
		mDetector.onTouchEvent(event);

		return ret;
	}

	private void nextPage(int inAni, int outAni) {
		int page = mViewAnimator.getDisplayedChild();
		// Stops at the last page; there is no wrap-around.
		if (page != mMaxPage) {
			switchToPage(page + 1, inAni, outAni);
		}
	}

	private void previousPage() {
		int page = mViewAnimator.getDisplayedChild();
		// Stops at page 0, sliding from the left when it does move back.
		if (page != 0) {
			switchToPage(page - 1, R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
	
	private void switchToPage(int nextPage, int inAni, int outAni) {
		// Out-of-range pages are ignored, which protects the array lookups below.
		if (nextPage < 0 || nextPage > mMaxPage) {
			return;
		}
		Log.e("", "switchToPage");
		// The old page must be saved before mCurPage changes so its thumbnail can be
		// un-highlighted. If nextPage equals the current page, the later calls on the same item
		// leave it highlighted.
		int prevPage = mCurPage;
		mCurPage = nextPage;
		mViewAnimator.setInAnimation(SampleActivity.this, inAni);
		mViewAnimator.setOutAnimation(SampleActivity.this, outAni);
		// Plays inAni on the incoming page and outAni on the outgoing one.
		mViewAnimator.setDisplayedChild(nextPage);

		String title = getResources().getString(mTitleId[nextPage]);
		mTitleSwitcher.setText(title);

		View prevItem = findViewById(mSampleItemId[prevPage]);
		View prevMask = prevItem.findViewById(R.id.mask);
		// On the old thumbnail the mask turns opaque and the select marker fades out; the new
		// thumbnail gets the reverse.
		prevMask.animate().alpha(1.0f);
		View prevSelect = prevItem.findViewById(R.id.select);
		prevSelect.animate().alpha(0.0f);
		View nextItem = findViewById(mSampleItemId[nextPage]);
		View nextMask = nextItem.findViewById(R.id.mask);
		nextMask.animate().alpha(0.0f);
		View nextSelect = nextItem.findViewById(R.id.select);
		nextSelect.animate().alpha(1.0f);
		
		String subTitle = getResources().getString(mSubTitleId[nextPage]);
		mSubTitleSwitcher.setText(subTitle);
	}
}
