/*
 * Shared base activity that app screens extend for common behaviour: it drops the title bar, locks
 * orientation, and on resume sends the user to the login screen when no user is recorded in
 * selfLocation. It builds the options menu and routes its items through showSys. It handles clicks
 * from the shared bottom tab bar (setDefault, setMenu, menuClick) and the action bar and category
 * shortcuts (ActionBarClick), which start other activities and often finish this one. Subclass
 * layouts must contain every view id these handlers look up. The _in_ filter fields round-trip
 * between screens through getFilterCond and setDefaultBuddle, and helpers cover images, camera or
 * gallery requests, progress dialogs and animations.
 */
package com.bravivan.konkamobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bravivan.konkaepp.R;
import com.bravivan.konkaepp.ServicesMainActivity;
import com.bravivan.konkamobile.epp.EppCatogeryActivity;
import com.bravivan.konkamobile.epp.EppMainActivity;
import com.bravivan.konkamobile.epp.EppMemberActivity;
import com.bravivan.konkamobile.epp.EppNewsListActivity;
import com.bravivan.konkamobile.epp.EppProductListActivity;
import com.bravivan.konkamobile.epp.EppSearchActivity;
import com.bravivan.konkamobile.epp.EppShopCartActivity;
import com.bravivan.konkamobile.epp.ErWeiMaActivity;
import com.bravivan.konkamobile.services.EppShopCarServices;
import com.bravivan.konkamobile.util.overridePendingTransitionComm;
import com.bravivan.util.CalendarComm;
import com.bravivan.util.KonkaLog;
import com.bravivan.util.UploadFiles;
import com.bravivan.view.AsyncImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class BaseFullActivity extends Activity  {

	
	/**
	 * Request code passed by Camera to startActivityForResult, so a subclass's onActivityResult
	 * can tell a camera result apart from a gallery pick.
	 */
	protected static final int GET_IMAGE_VIA_CAMERA = 0;
	/**
	 * Request code used by pickPhoto; it differs from the camera code so both results can arrive
	 * at the same onActivityResult.
	 */
	protected static final int PHOTO_PICKED_WITH_DATA= 1;
	
	public ProgressDialog dialog;
	
	/**
	 * These four values are the funcId cases handled by showSys: 0 opens the guide, 1 login, 2
	 * system settings and 3 image capture.
	 */
	int SYSFUNC_GUIDE = 0;
	int SYSFUNC_LOGIN = 1;
	int SYSFUNC_CONF = 2;
	int SYSFUNC_CAPTURE = 3;
	
	/**
	 * Filled in only as a side effect of getScreenType; both stay 0 until that method has been
	 * called.
	 */
	public int screenWidth;
	public int screenHeight;
	public String errMsg = "";
	/**
	 * Status code values shared with subclasses for comparing the outcome of a post.
	 */
	public int POST_SUCCESS = 200;
	public int POST_FAIL = 404;
	public int POST_ERROR = 500;
	/**
	 * Read in onCreate, so a subclass must set it to true before calling super.onCreate to keep
	 * the orientation unlocked.
	 */
	public boolean nosensor = false;
	
	/**
	 * These three values are forwarded as extras when showSys opens the capture screen, so they
	 * must be set before showCaptureActivity is called.
	 */
	public String link_tab = "";
	public String title = "";
	public String link_id = "";
	/**
	 * Fixed file name for the camera output, so each new capture overwrites the previous photo in
	 * the same folder.
	 */
	String localTempImgFileName="konkamobile.jpg";
	
	public static long THE_DAY_CAN_MODIFY_DATA = 2;
	
	/**
	 * The date fields are read from CalendarComm once, when the activity object is created, and
	 * are not refreshed afterwards.
	 */
	public int selectMonth = CalendarComm.getNowMonth();
	public int selectYear = CalendarComm.getNowYear();
	public int selectDay = CalendarComm.getNowDay();
	
	//查询条件
	public String _in_store_id = "";
	/**
	 * The query filter fields, including _in_store_id above, start empty and are only overwritten
	 * by getFilterCond with non-empty bundle values; setDefaultBuddle copies all four back out.
	 */
	public String _in_model_id = "";
	public String _in_begin_date = "";
	public String _in_end_date = "";
	
	public static Bitmap readBitMap(Context context, int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory of
		// the decoded bitmap at the cost of alpha and colour depth.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			// The stream is closed after decoding; a failure to close is ignored, and the bitmap,
			// or null if decoding failed, is still returned.
			is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}
	
	//移动动画
	public void AnimationYD(View view)
	{
		//下面代码为添加动画效果
		AnimationSet animationSet = new AnimationSet(true);
		//平行移动
		TranslateAnimation tralslateAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f, 
						Animation.RELATIVE_TO_SELF, 0.1f, 
						Animation.RELATIVE_TO_SELF, 0.0f, 
						Animation.RELATIVE_TO_SELF, 0.1f);

		// Shifts the view by 10% of its own width and height over one second; no fill-after is
		// set, so the view snaps back to its place when the animation ends.
		tralslateAnimation.setDuration(1000);
		animationSet.addAnimation(tralslateAnimation);
		if(view != null)
			view.startAnimation(animationSet);
	}
	
	//旋转动画
	public void AnimationXz(View view)
	{
		//下面代码为添加动画效果
		AnimationSet animationSet = new AnimationSet(true);
		//旋转表示
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_PARENT, 0.5f,
				Animation.RELATIVE_TO_PARENT, 0.5f);
		
		// One full turn around the centre of the parent takes 20 seconds, which suits a slow
		// spinning indicator; the turn runs once because no repeat count is set.
		rotateAnimation.setDuration(20000);
		animationSet.addAnimation(rotateAnimation);
		if(view != null)
			view.startAnimation(animationSet);
		
	}
	
	//缩放动画
	public void Animation(View view)
	{
		//下面代码为添加动画效果
		AnimationSet animationSet = new AnimationSet(true);
		// Pivot at 1f, 1f relative to self anchors the bottom-right corner, so the view shrinks to
		// 95% toward that corner, a light press effect.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.95f, 1f, 0.95f,Animation.RELATIVE_TO_SELF, 1f,Animation.RELATIVE_TO_SELF, 1f);  
		
		animationSet.addAnimation(scaleAnimation);
		// The duration is set on the set rather than on the scale animation; with no fill-after
		// the view returns to full size after 300 ms.
		animationSet.setDuration(300);
		if(view != null)
			view.startAnimation(animationSet);
		
	}
	

	/**
	 * Order matters: orientation is locked and the title feature requested before a subclass can
	 * call setContentView, which it must do only after super.onCreate returns.
	 */
	@Override  
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!nosensor)
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR); 
        // requestWindowFeature only works before content is added, so this call is the reason
        // subclasses must not set their layout before calling super.onCreate.
        setFullScreen();
        MobclickAgent.onError(this);
    }
    /**
     * 设置全屏
     */
    public void setFullScreen()
    {
    	// Only the title bar is removed; the status bar stays visible because no fullscreen window
    	// flag is set.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public View findviewbyid(int id)
    {
    	return this.findViewById(id);
    }
    
    
	/**
	 * Returns 0 for exactly 720x1280, 1 for 480x800 or 480x854, and 2 for any other size; for
	 * example a 1080x1920 screen, or 1280x720 when rotated, gives 2. It also stores the measured
	 * size in screenWidth and screenHeight.
	 */
	public int getScreenType()
    {
    	int screen_type = 2;
    	//获取当前屏幕
    	WindowManager wm=getWindowManager();
    	//获取屏幕尺寸
    	Display display=wm.getDefaultDisplay();
    	screenWidth=display.getWidth();
    	screenHeight=display.getHeight();
    	KonkaLog.i("screenWidth:"+screenWidth+"screenHeight" + screenHeight);
    	// Width and height must both match exactly, so the same panel in landscape (1280x720)
    	// falls through to the default type 2.
    	if(screenWidth == 720 && screenHeight == 1280)
    	{
    		//高分屏
    		screen_type=0;//高分屏
    	}
    	
    	if(screenWidth == 480 && screenHeight == 800)
    	{
    		//低分屏
    		screen_type=1;//低分屏
    	}
    	
    	if(screenWidth == 480 && screenHeight == 854)
    	{
    		//低分屏
    		screen_type=1;//低分屏
    	}
    	
    	return screen_type;
    }

    /*
     * 创建菜单
     */
    public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids are Menu.FIRST plus 1 to 5, and onOptionsItemSelected switches on those same
		// ids, so the two methods must change together; each item has order 2, so they appear in
		// the order they are added.
		menu.add(Menu.NONE, Menu.FIRST + 1, 2, "系统设置").setIcon(R.drawable.setting);

		menu.add(Menu.NONE, Menu.FIRST + 2, 2, "账号管理").setIcon(android.R.drawable.ic_dialog_info);
		
		menu.add(Menu.NONE, Menu.FIRST + 3, 2, "新手指引").setIcon(android.R.drawable.ic_menu_help);
		
		menu.add(Menu.NONE, Menu.FIRST + 4, 2, "重新登录").setIcon(R.drawable.switchuser);
		
		KonkaLog.i("classname" + this.getClass().toString());
		// getClass().toString() yields "class " plus the full class name, so this is a substring
		// test; any class whose name contains LeaderMainActivity gets no Back item.
		if(this.getClass().toString().indexOf("LeaderMainActivity") == -1)
			menu.add(Menu.NONE, Menu.FIRST + 5, 2, "返回").setIcon(R.drawable.sys_back);
		return true;
	}
	
	/*
	 * 页面转向
	 */
	public void showSys(int funcId)
	{
		// Builds the intent for one of the four SYSFUNC values; any other funcId matches no case
		// and nothing is started. This activity is not finished, so the new screen stacks on top
		// of it.
		Intent mainIntent = new Intent();
		overridePendingTransitionComm pendingTransitionComm = new overridePendingTransitionComm(this);
		
		switch(funcId)
		{
		case 0:
			mainIntent.setClass(BaseFullActivity.this, GuideActivity.class);
			this.startActivity(mainIntent);
			break;
		case 1:
			mainIntent = new Intent();
			mainIntent.setClass(BaseFullActivity.this, LoginActivity.class);
			this.startActivity(mainIntent);
			break;
		case 2:
			Intent intent = new Intent(BaseFullActivity.this, SysConfActivity.class);
			this.startActivity(intent);
			break;
		case 3:
			Intent captureIntent = new Intent(BaseFullActivity.this, CaptureImageActivity.class);
			// The capture screen receives the current link_tab, link_id and title values as string
			// extras.
			captureIntent.putExtra("link_tab", link_tab).putExtra("link_id", link_id).putExtra("title", title);
			this.startActivity(captureIntent);
			break;
		}
	}
	/**
	 * 打开照相机
	 */
	public void showCaptureActivity(){
		showSys(SYSFUNC_CAPTURE);
	}
	/*
	 * 退出程序
	 */
	public void ExitApp(){
		// Ends the whole process at once, without running finish or the normal lifecycle callbacks
		// of the open activities.
		System.exit(0);
	}
	/**
	 * 打开系统设置
	 */
	public void showSysConfActivity()
	{
		showSys(SYSFUNC_CONF);
	}
	
	/**
	 * 打开系统指引
	 */
	public void showGuideActivity()
	{
		showSys(SYSFUNC_GUIDE);
	}
	
	/**
	 * 打开登录窗口
	 */
	public void showLoginActivity()
	{
		showSys(SYSFUNC_LOGIN);
	};
    /**
     * The login check runs on every resume, not only at creation, so returning to any guarded
     * screen after the user has been cleared also redirects to login.
     */
    @Override
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    	
    	selfLocation.getInstance();
    	boolean checkLogin = true;
    	// Screens whose full class name contains one of these six substrings skip the check, which
    	// keeps the login screen from redirecting to itself in a loop.
    	if(this.getClass().toString().indexOf("LoginActivity") > -1)
    		checkLogin = false;
    	
    	if(this.getClass().toString().indexOf("FullscreenActivity") > -1)
    		checkLogin = false;
    	
    	if(this.getClass().toString().indexOf("CaptureImageActivity") > -1)
    		checkLogin = false;
    	
    	if(this.getClass().toString().indexOf("GuideActivity") > -1)
    		checkLogin = false;
    	
    	if(this.getClass().toString().indexOf("SellActivity") > -1)
    		checkLogin = false;
    	
    	if(this.getClass().toString().indexOf("WebViewActivity") > -1)
    		checkLogin = false;
    	
		if(checkLogin){
	    	//没有登录，则跳转到登陆页面
	    	if(selfLocation.user == null || selfLocation.user.equals(""))
	    	{
	    		// The login screen is started before this activity finishes, so back navigation
	    		// from login does not return to the guarded screen.
	    		showLoginActivity();
	    		finish();
	    	}
		}
    }
    @Override
    public void onPause() {
       super.onPause();
       MobclickAgent.onPause(this);
    }
    /*
     * 菜单项点击
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	// Cases 1 to 5 match the ids added in onCreateOptionsMenu; item 2 opens the account
    	// manager directly instead of going through showSys.
    	switch(item.getItemId())
    	{
	    	case Menu.FIRST + 1:
	    		//系统设置
	    		showSysConfActivity();
	    		break;
	    	case Menu.FIRST + 2:
	    		Intent mainIntent3 = new Intent(BaseFullActivity.this, UserManagerActivity.class);
	   		 	this.startActivity(mainIntent3);
	    		break;
	    	case Menu.FIRST + 3:
	    		//帮助
				showSys(SYSFUNC_GUIDE);
	    		break;
	    	case Menu.FIRST + 4:
	    		//切换用户
	    		showSys(SYSFUNC_LOGIN);
	    		break;
	    	case Menu.FIRST + 5:
	    		//系统返回
	    		finish();
	    		break;
	    	default:
	    		break;
    	}
		// Returns false for every item, including those it handled, so the selection is reported
		// as not consumed.
		return false;
	}
	
	/**
	 * 加载网络图片
	 * @param imageUrl
	 */
	public  void loadImage(final String imageUrl,final View view)
	{
		// The first overload sets the image as the view's background, which stretches it to the
		// view bounds; a drawable returned at once by loadDrawable is applied here, and one handed
		// to the callback later is applied there, each only if non-null.
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		ImageView imageView = new ImageView(BaseFullActivity.this.getBaseContext());
		Drawable cacheImage = asyncImageLoader.loadDrawable(
		imageUrl, new AsyncImageLoader.ImageCallback() {
		public void imageLoaded(Drawable imageDrawable, String imageUrl) {
			if(imageDrawable != null)
				view.setBackgroundDrawable(imageDrawable);
		}
		});
		if (cacheImage != null) {
			view.setBackgroundDrawable(cacheImage);
		}
	}
	
	/**
	 * 加载网络图片
	 * @param imageUrl
	 */
	public  void loadImage(final String imageUrl,final ImageView view)
	{
		// Same flow as the View overload, but it uses setImageDrawable, so the ImageView's scale
		// type controls how the image is drawn.
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		ImageView imageView = new ImageView(BaseFullActivity.this.getBaseContext());
		Drawable cacheImage = asyncImageLoader.loadDrawable(
				imageUrl, new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						if(imageDrawable != null)
							view.setImageDrawable(imageDrawable);
					}
				});
		if (cacheImage != null) {
			view.setImageDrawable(cacheImage);
		}
	}
	
	
	/**
	 * Returns a new indeterminate, cancelable dialog each call without showing it; the caller must
	 * call show and dismiss it, and the public dialog field is left unchanged.
	 */
	public ProgressDialog getProgressDialog(String msg)
	{
		ProgressDialog dialog = new ProgressDialog(this);  
		dialog.setIndeterminate(true);
		dialog.setMessage(msg);
		dialog.setCancelable(true);
		
		return dialog;
	}
	
	/**
	 * Returns an empty string instead of throwing when the id cannot be resolved, since any
	 * exception from the lookup is swallowed.
	 */
	public String getStringFromRes(int id)
	{
		String res = "";
		try
		{
			res = this.getResources().getString(id);
		}catch(Exception ex){}
		return res;
	}
	
	/*
	 * 获取buddle中的过滤条件
	 */
	public void getFilterCond(Bundle buddle)
	{
		// Each filter is copied only when the bundle holds a non-null, non-empty string, so
		// missing keys keep the previous field values; a null bundle changes nothing and any
		// exception is swallowed.
		try{
			if(buddle != null)
			{
				//获取查询条件
				//开始时间
				if(buddle.getString("begin_date") != null && !buddle.getString("begin_date").equals(""))
					_in_begin_date = buddle.getString("begin_date");
				//结束时间
				if(buddle.getString("end_date") != null && !buddle.getString("end_date").equals(""))
					_in_end_date = buddle.getString("end_date");
				//市场编号
				if(buddle.getString("store_id") != null && !buddle.getString("store_id").equals(""))
					_in_store_id = buddle.getString("store_id");
				//型号编号
				if(buddle.getString("model_id") != null && !buddle.getString("model_id").equals(""))
					_in_model_id = buddle.getString("model_id");
			}
		}catch(Exception ex){}
		
	}
	
	/**
	 * Counterpart of getFilterCond: writes all four filters, empty ones included, into the given
	 * bundle or a new one, so the next screen can read the same criteria back.
	 */
	public Bundle setDefaultBuddle(Bundle budd)
	{
		if(budd == null)
			budd = new Bundle();
		//store_id
		budd.putString("store_id", _in_store_id);
		//model_id
		budd.putString("model_id", _in_model_id);
		//填充开始时间
		budd.putString("begin_date", _in_begin_date);
		
		//填充结束时间
		budd.putString("end_date", _in_end_date);
		
		return budd;
	}
	
	
    /**
     * 加载本地图片 
     * @param url 
     * @return 
     */  
    public Bitmap getLoacalBitmap(String url) {  
         // Takes a file system path, not a URL; a missing or unreadable file lands in the
         // IOException branch and returns null, and decodeStream also returns null for data it
         // cannot decode.
         try {  
              FileInputStream fis = new FileInputStream(url);  
              Bitmap bitmap = BitmapFactory.decodeStream(fis);  //把流转化为Bitmap图片  
              fis.close();
              return bitmap;
  
         } catch (IOException e) {  
             e.printStackTrace();  
             return null;  
        }  
    } 
    
    /**
     * Starts a camera capture that writes into localTempImgFileName inside UploadFiles.LOCALDIR;
     * the result arrives in onActivityResult with request code GET_IMAGE_VIA_CAMERA.
     */
    public void Camera(View v){
    	Intent intent;
    	// Runs only when external storage is mounted; otherwise a toast is shown and no intent is
    	// sent.
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    		try{
    			//存放照片的文件夹
    			new File(UploadFiles.LOCALDIR);
    			//照片命名
    			new SimpleDateFormat("yyyyMMddHHmmss");
    			new Date();
    			// The target folder is created with its parents if missing, so the camera app has
    			// a place to write the output file.
    			File dir = new File(UploadFiles.LOCALDIR);
    			if(!dir.exists()){
    				dir.mkdirs();
    			}
    			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    			//把文件地址转换成uri地址
    			File f = new File(dir,localTempImgFileName);
    			Uri u = Uri.fromFile(f);
    			intent.putExtra("orientation", 0);
    			intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
    			startActivityForResult(intent, BaseFullActivity.GET_IMAGE_VIA_CAMERA);
    		}catch(ActivityNotFoundException e){
    			// Only ActivityNotFoundException is caught here, which is thrown when no app can
    			// handle the capture intent.
    			Toast.makeText(BaseFullActivity.this, "没有找到储存目录", Toast.LENGTH_LONG).show();
    		}
    	}else{
    		Toast.makeText(BaseFullActivity.this, "没有储存卡", Toast.LENGTH_LONG).show();
    	}
    }
    
    /**
     * Offers every app that can return an image through a chooser; the picked content Uri comes
     * back in onActivityResult with request code PHOTO_PICKED_WITH_DATA.
     */
    public void pickPhoto(View v) {
    	try{
    		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
            intent.setType("image/*");  
            startActivityForResult(  
                    Intent.createChooser(intent, "Select Images"),  
                    BaseFullActivity.PHOTO_PICKED_WITH_DATA);
    	}catch(Exception ex)
    	{
    		Toast.makeText(BaseFullActivity.this, "", Toast.LENGTH_LONG).show();
    		KonkaLog.e(ex.getMessage());
    	}
    }
    
    /**
     * Builds the intent without launching it; the extras ask for a square crop (aspectX = aspectY
     * = 1) scaled to 80x80 pixels, returned as data in the result.
     */
    public static Intent getPhotoPickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        intent.putExtra("return-data", true);
        return intent;
    }
    
    /**
     * 设置Menu菜单
     * LinearLayout
     * @param v
     */
    public void setMenu(View v)
    {
    	// setDefault first resets all five tabs to unselected, then only the tab whose id matches
    	// v is highlighted; a v with any other id leaves every tab unselected. All ten tab views
    	// must exist in the current layout or the lookups fail.
    	setDefault();
    	switch(v.getId())
        {
	        case R.id.menu_main:
	        	//首页
	        	ImageView imgmain = (ImageView)findViewById(R.id.Imagemenu_main); 
	        	imgmain.setImageResource(R.drawable.epp_logo_01_02);
	        	LinearLayout l_main_menu = (LinearLayout)findViewById(R.id.menu_main); 
	        	l_main_menu.setBackgroundResource(R.drawable.menu_bg); 
	        	break; 
	        case R.id.menu_search:
	        	//信息检索
	        	ImageView imgsearch = (ImageView)findViewById(R.id.Imagemenu_search); 
	        	imgsearch.setImageResource(R.drawable.epp_logo_02_02);
	        	LinearLayout l_menu_search = (LinearLayout)findViewById(R.id.menu_search); 
	        	l_menu_search.setBackgroundResource(R.drawable.menu_bg); 
	        	break; 
	        case R.id.menu_catery:
	        	//分类
	        	ImageView Imagemenu_catery = (ImageView)findViewById(R.id.Imagemenu_catery); 
	        	Imagemenu_catery.setImageResource(R.drawable.epp_logo_04_02);
	        	LinearLayout l_menu_catery = (LinearLayout)findViewById(R.id.menu_catery); 
	        	l_menu_catery.setBackgroundResource(R.drawable.menu_bg); 
                break; 
	        case R.id.menu_shopcart:
	        	//购物车
	        	ImageView Imagemenu_shopcart = (ImageView)findViewById(R.id.Imagemenu_shopcart); 
	        	Imagemenu_shopcart.setImageResource(R.drawable.epp_logo_03_02);
	        	LinearLayout l_menu_shopcart = (LinearLayout)findViewById(R.id.menu_shopcart); 
	        	l_menu_shopcart.setBackgroundResource(R.drawable.menu_bg); 
	        	break; 
	        case R.id.menu_member:
	        	//个人中心
	        	ImageView Imagemenu_member = (ImageView)findViewById(R.id.Imagemenu_member); 
	        	Imagemenu_member.setImageResource(R.drawable.epp_logo_05_02);
	        	LinearLayout l_menu_member = (LinearLayout)findViewById(R.id.menu_member); 
	        	l_menu_member.setBackgroundResource(R.drawable.menu_bg); 
	        	break; 
        }
    }
    
    
    /*
     * 
     * 服务监听事件
     */
    public void ActionBarClick(View v)
    {
    	// Maps a clicked view id to a target screen; product category shortcuts start
    	// EppProductListActivity with a prod_type int, and some also pass par_catogery_code and
    	// catogery_code strings. Several ids share the same bundle, for example catogery_bx,
    	// tvmorebx and main_category_bx all send prod_type 4.
    	Intent mainIntent = new Intent();
		
		overridePendingTransitionComm pendingTransitionComm = new overridePendingTransitionComm(this);
		
		switch(v.getId())
        {

			case R.id.LActQr:
				//二维码扫描
				try {
					mainIntent.setClass(this, CaptureActivity.class);

					// Started for a result with request code 0, the same value as
					// GET_IMAGE_VIA_CAMERA, so a subclass handling onActivityResult receives the
					// scan result under that code.
					startActivityForResult(mainIntent, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			  
				break;
        	// The product centre, order and member centre targets finish this activity after
        	// starting the new one, while news, promotion, services and the category shortcuts
        	// keep it on the back stack.
        	case R.id.LActProductCenter:
        		//产品中心
        		mainIntent.setClass(this, EppCatogeryActivity.class);
    			startActivity(mainIntent);
    			finish();
				finish();
        		break;
        	case R.id.LActNews:
        		//新闻
        		mainIntent.setClass(this, EppNewsListActivity.class);
    			startActivity(mainIntent);
    			break;
        	case R.id.LActPromotion:
        		//促销
        		mainIntent.setClass(this, ServicesMainActivity.class);
    			startActivity(mainIntent);
    			break;
        	case R.id.LActOrder:
        		//订单
        		mainIntent.setClass(this, EppMemberActivity.class);
    			startActivity(mainIntent);
    			finish();
    			break;
			case R.id.LActServices:
        		//服务
        		mainIntent.setClass(this, ServicesMainActivity.class);
    			startActivity(mainIntent);
        		break;
        	case R.id.LActMemberCenter:
        		//会员中心
        		mainIntent.setClass(this, EppMemberActivity.class);
    			startActivity(mainIntent);
    			finish();
        		break;
			case R.id.catogery_tv:
				//电视
				mainIntent.setClass(this, EppProductListActivity.class);
				Bundle buddle = new Bundle();
				buddle.putInt("prod_type", 0);
				mainIntent.putExtras(buddle);
    			startActivity(mainIntent);
    			break;
        	case R.id.catogery_bx:
        		//冰箱
        		mainIntent.setClass(this, EppProductListActivity.class);
        		buddle = new Bundle();
        		buddle.putInt("prod_type", 4);
        		mainIntent.putExtras(buddle);
    			startActivity(mainIntent);
    			break;
        	case R.id.catogery_shdq:
        		//生活电器
        		mainIntent.setClass(this, EppProductListActivity.class);
        		buddle = new Bundle();
        		buddle.putInt("prod_type", 3);
        		mainIntent.putExtras(buddle);
    			startActivity(mainIntent);
    			break;
        	case R.id.catogery_pj:
        		//配件
        		mainIntent.setClass(this, EppProductListActivity.class);
        		buddle = new Bundle();
        		buddle.putInt("prod_type", 10);
        		mainIntent.putExtras(buddle);
    			startActivity(mainIntent);
    			break;
        	case R.id.tvmall:
        		//电视
        		mainIntent.setClass(this, EppProductListActivity.class);
        		buddle = new Bundle();
        		buddle.putInt("prod_type", 0);
        		mainIntent.putExtras(buddle);
    			startActivity(mainIntent);
    			break;
        	case R.id.catogery_kt:
        		//空调
        		mainIntent.setClass(this, EppProductListActivity.class);
        		buddle = new Bundle();
        		buddle.putInt("prod_type", 6);
        		mainIntent.putExtras(buddle);
    			startActivity(mainIntent);
    			break;
        	case R.id.catogery_xyj:
        		//洗衣机
        		mainIntent.setClass(this, EppProductListActivity.class);
        		buddle = new Bundle();
        		buddle.putInt("prod_type", 5);
        		mainIntent.putExtras(buddle);
    			startActivity(mainIntent);
    			break;
        	case R.id.tvmorerm:
        		//日用家电
        		mainIntent.setClass(this, EppProductListActivity.class);
        		buddle = new Bundle();
        		// This shortcut sends prod_type -1 with category codes 3 and 7, while tvmorejp
        		// sends the same codes with prod_type 0, so the two open different lists.
        		buddle.putInt("prod_type", -1);
        		buddle.putString("par_catogery_code", "3");
        		buddle.putString("catogery_code", "7");
        		mainIntent.putExtras(buddle);
    			startActivity(mainIntent);
    			break;
        	case R.id.tvmorexp:
        		//高清机
        		mainIntent.setClass(this, EppProductListActivity.class);
        		buddle = new Bundle();
        		buddle.putInt("prod_type", 0);
        		buddle.putString("par_catogery_code", "3");
        		buddle.putString("catogery_code", "0");
        		mainIntent.putExtras(buddle);
    			startActivity(mainIntent);
    			break;
        	case R.id.tvmorejp:
        		//精品超薄电视
        		mainIntent.setClass(this, EppProductListActivity.class);
        		buddle = new Bundle();
        		buddle.putInt("prod_type", 0);
        		buddle.putString("par_catogery_code", "3");
        		buddle.putString("catogery_code", "7");
        		mainIntent.putExtras(buddle);
    			startActivity(mainIntent);
    			break;
        	case R.id.tvmorerx:
        		//热销
        		mainIntent.setClass(this, EppProductListActivity.class);
        		buddle = new Bundle();
        		buddle.putInt("prod_type", 0);
        		buddle.putString("par_catogery_code", "3");
        		buddle.putString("catogery_code", "2");
        		mainIntent.putExtras(buddle);
    			startActivity(mainIntent);
    			break;
        	case R.id.tvmoreth:
        		//智能电视
        		mainIntent.setClass(this, EppProductListActivity.class);
        		buddle = new Bundle();
        		buddle.putInt("prod_type", 0);
        		buddle.putString("par_catogery_code", "3");
        		buddle.putString("catogery_code", "3");
        		mainIntent.putExtras(buddle);
    			startActivity(mainIntent);
    			break;
        	case R.id.tvmorebx:
        		//冰箱
        		mainIntent.setClass(this, EppProductListActivity.class);
        		buddle = new Bundle();
        		buddle.putInt("prod_type", 4);
        		mainIntent.putExtras(buddle);
    			startActivity(mainIntent);
    			break;
			case R.id.main_category_shdq:
				//生活电器
				mainIntent.setClass(this, EppProductListActivity.class);
				buddle = new Bundle();
				buddle.putInt("prod_type", 3);
				mainIntent.putExtras(buddle);
				startActivity(mainIntent);
				break;
			case R.id.main_category_xyj:
				//洗衣机
				mainIntent.setClass(this, EppProductListActivity.class);
				buddle = new Bundle();
				buddle.putInt("prod_type", 5);
				mainIntent.putExtras(buddle);
				startActivity(mainIntent);
				break;
			case R.id.main_category_pj:
				//配件
				mainIntent.setClass(this, EppProductListActivity.class);
				buddle = new Bundle();
				buddle.putInt("prod_type", 10);
				mainIntent.putExtras(buddle);
				startActivity(mainIntent);
				break;
			case R.id.main_category_bx:
				//冰箱
				mainIntent.setClass(this, EppProductListActivity.class);
				buddle = new Bundle();
				buddle.putInt("prod_type", 4);
				mainIntent.putExtras(buddle);
				startActivity(mainIntent);
				break;
			case R.id.main_category_yb:
				//延保服务
				buddle = new Bundle();
				KonkaLog.i(v.getTag()+"");
				EppShopCarServices shopcar_services = new EppShopCarServices(this.getBaseContext(), BaseFullActivity.this);
				// The page address is the url_context string resource plus "/wap/Ybfw.do", shown
				// in WebViewActivity under the model_name title.
				buddle.putString("access_url", this.getResources().getString(R.string.url_context)+"/wap/Ybfw.do");
				buddle.putString("model_name", "延保服务");
				
				Intent intent = new Intent(BaseFullActivity.this, WebViewActivity.class);
				intent.putExtras(buddle);
				startActivity(intent);
				
				//切换动画
				pendingTransitionComm = new overridePendingTransitionComm(BaseFullActivity.this);
				break;
			case R.id.main_category_kt:
				//空调
				mainIntent.setClass(this, EppProductListActivity.class);
				buddle = new Bundle();
				buddle.putInt("prod_type", 6);
				mainIntent.putExtras(buddle);
				startActivity(mainIntent);
				break;

			case R.id.imgErweima:
				mainIntent.setClass(this, ErWeiMaActivity.class);
				this.startActivity(mainIntent);
				break;
        }
    }
    
    /*
     * 菜单监听
     */
    @SuppressLint("ResourceAsColor")
	public void menuClick(View v)
    {
    	// Bottom tab handler: highlights the clicked tab through setMenu, then starts that tab's
    	// screen and finishes this one, so switching tabs replaces the current screen instead of
    	// stacking it.
    	setDefault();
    	
    	Intent mainIntent = new Intent();
		
		overridePendingTransitionComm pendingTransitionComm = new overridePendingTransitionComm(this);
		setMenu(v);
		
        switch(v.getId())
        {
	        case R.id.menu_main:
	        	mainIntent.setClass(this, EppMainActivity.class);
				startActivity(mainIntent);
				finish();
	        	break; 
	        case R.id.menu_search:
	        	//信息检索
	        	mainIntent.setClass(this, EppSearchActivity.class);
				startActivity(mainIntent);
				finish();
	        	break; 
	        case R.id.menu_catery:
	        	//分类
	        	mainIntent.setClass(this, EppCatogeryActivity.class);
				startActivity(mainIntent);
				finish();
	        	break; 
	        case R.id.menu_shopcart:
	        	//购物车
	        	Bundle buddle = new Bundle();
				KonkaLog.i(v.getTag()+"");
				EppShopCarServices shopcar_services = new EppShopCarServices(this.getBaseContext(), BaseFullActivity.this);
				// The cart screen receives the address from EppShopCarServices.getShopCar under
				// access_url, plus a fixed model_name title.
				buddle.putString("access_url", shopcar_services.getShopCar());
				buddle.putString("model_name", "购物车");
				mainIntent = new Intent(this, EppShopCartActivity.class);
				mainIntent.putExtras(buddle);
				startActivity(mainIntent);
				
				//切换动画
				pendingTransitionComm = new overridePendingTransitionComm(BaseFullActivity.this);
				
				finish();
				
	        	break; 
	        case R.id.menu_member:
				//会员中心
				mainIntent.setClass(this, EppMemberActivity.class);
				startActivity(mainIntent);
				finish();
				break; 
        }
    }
    
    /**
     * Puts every bottom tab back in its unselected state: the plain logo images and the
     * mainmenu_unSelected background colour. setMenu and menuClick rely on this reset before they
     * highlight a single tab.
     */
    @SuppressLint("ResourceAsColor")
	public void setDefault()
    {
    	ImageView imgmain = (ImageView)findViewById(R.id.Imagemenu_main); 
    	imgmain.setImageResource(R.drawable.epp_logo_01);
    	ImageView imgsearch = (ImageView)findViewById(R.id.Imagemenu_search); 
    	imgsearch.setImageResource(R.drawable.epp_logo_02);
    	ImageView Imagemenu_shopcart = (ImageView)findViewById(R.id.Imagemenu_shopcart); 
    	Imagemenu_shopcart.setImageResource(R.drawable.epp_logo_03);
    	ImageView Imagemenu_catery = (ImageView)findViewById(R.id.Imagemenu_catery); 
    	Imagemenu_catery.setImageResource(R.drawable.epp_logo_04);
    	ImageView Imagemenu_member = (ImageView)findViewById(R.id.Imagemenu_member); 
    	Imagemenu_member.setImageResource(R.drawable.epp_logo_05);
    	
    	LinearLayout l_main_menu = (LinearLayout)findViewById(R.id.menu_main); 
    	l_main_menu.setBackgroundResource(R.color.mainmenu_unSelected); 
    	
    	LinearLayout l_menu_search = (LinearLayout)findViewById(R.id.menu_search); 
    	l_menu_search.setBackgroundResource(R.color.mainmenu_unSelected); 
    	
    	LinearLayout l_menu_shopcart = (LinearLayout)findViewById(R.id.menu_shopcart); 
    	l_menu_shopcart.setBackgroundResource(R.color.mainmenu_unSelected); 
    	
    	LinearLayout l_menu_catery = (LinearLayout)findViewById(R.id.menu_catery); 
    	l_menu_catery.setBackgroundResource(R.color.mainmenu_unSelected); 
    	
    	LinearLayout l_menu_member = (LinearLayout)findViewById(R.id.menu_member); 
    	l_menu_member.setBackgroundResource(R.color.mainmenu_unSelected); 
    }
    
    /*
     * 返回图标
     */
    public void OnExit(View v)
    {
    	// Finishes only when the view's id is lnback; a null view or any other id is ignored.
    	if(v != null)
	    	switch(v.getId())
	    	{
	    		case R.id.lnback:
	    			this.finish();
	    			break;
	    	}
    }
}
