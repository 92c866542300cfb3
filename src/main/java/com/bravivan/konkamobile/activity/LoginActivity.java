/*
 * Runs the login screen. On start it picks a layout by screen type, checks network access, shows
 * the guide on first launch, offers an update when the server reports a newer version, and starts
 * a timer that replays a bubble animation every 20 seconds. Tapping login validates the fields,
 * then a worker thread calls EppUserLogin, login() and getBaseData() in that order, saves the
 * credentials and opens LeaderMainActivity or EppMainActivity. The worker reports progress and
 * errors to the UI through handler messages keyed on arg1, and shares pd, isClose, errMsg and
 * strResult with the handler. getParam reads selfLocation.user and pwd, which login() sets, so
 * getBaseData only works after a successful login().
 */
package com.bravivan.konkamobile.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravivan.konkaepp.R;
import com.bravivan.konkamobile.epp.EppMainActivity;
import com.bravivan.konkamobile.leader.activity.LeaderMainActivity;
import com.bravivan.konkamobile.model.UserInfo;
import com.bravivan.konkamobile.model.Version;
import com.bravivan.konkamobile.services.BaseDataServices;
import com.bravivan.konkamobile.services.EppUserLogin;
import com.bravivan.konkamobile.services.GlobalServices;
import com.bravivan.konkamobile.util.AlertDialogComm;
import com.bravivan.konkamobile.util.BaseDataComm;
import com.bravivan.konkamobile.util.ConfigComm;
import com.bravivan.sqllite.DataBaseHelper;
import com.bravivan.util.DrawBtnComm;
import com.bravivan.util.HttpComm;
import com.bravivan.util.JSonParser;
import com.bravivan.util.KonkaLog;
import com.bravivan.util.NetWorkComm;
import com.bravivan.util.ToastComm;
import com.bravivan.util.UpdateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录主界面
 */
public class LoginActivity extends BaseFullActivity {
	/**
	 * Created fresh on every valid login tap; the worker thread dismisses it directly on success
	 * or exception, and the handler dismisses it on error messages.
	 */
	private ProgressDialog pd;
	/**
	 * This field has the same name as its class, so every call written ConfigComm.X in this class
	 * goes to this instance, not to a static method. It is set in onCreate before readSaveUserInfo
	 * uses it.
	 */
	private ConfigComm ConfigComm;
	/**
	 * Appended to R.string.url_context to form the login endpoint used by login().
	 */
	private String methodURL= "/m/l.do";
	/**
	 * Holds the last raw response body; both CheckVersion and login() overwrite it.
	 */
	private String strResult="";
	/**
	 * Set to true by the worker before it reports an error; handler cases 500 and 10000 dismiss
	 * the dialog only when it is set.
	 */
	private boolean isClose=false;
	/**
	 * Set in onCreate from the connectivity check; when false the version check is skipped.
	 */
	private boolean isInternet=false;
	/**
	 * Patch value returned by the base data request; saved through ConfigComm only after all four
	 * lists import.
	 */
	private String dataPatch = "";
	/**
	 * Filled by CheckVersion from the optional "info" field and passed to UpdateManager.
	 */
	private String update_info = "";
	/**
	 * When true, getParam asks for the full fallback patch value instead of the saved one.
	 */
	private boolean isMustUpdate = false;
	/**
	 * Runs task1 on its own background thread, so the task cannot touch views and posts arg1 120
	 * to the handler instead.
	 */
	Timer timer1 = new Timer();
	TimerTask task1 = new TimerTask(){
		@Override
		public void run() {
			Message msg = new Message();
			msg.arg1 =120;
            handler.sendMessage(msg); 
    		}
   };

	/**
	 * 新手引导
	 * */
	public void showGuide(){
		// The "count" key is 0 only until the first launch stores 1, so the guide opens once per
		// install.
		SharedPreferences am = getSharedPreferences("konkamobile.conf", MODE_PRIVATE);
		int isfirstopen = am.getInt("count", 0);
		if (isfirstopen==0){
			SharedPreferences.Editor ed = am.edit();
 			ed.putInt("count",am.getInt("count", 0) +1);
 			ed.commit();
 			 Intent mainIntent = new Intent();
             mainIntent.setClass(LoginActivity.this, GuideActivity.class);
             startActivity(mainIntent);
 		}
	}

	/**
	 * Finds the large bubble image and passes it to AnimationXz; called once from onCreate and
	 * again for each timer message.
	 */
	public void moveQiPao(){
		ImageView imgQipaoDa = (ImageView)findViewById(R.id.imgQipaoDa);
		AnimationXz(imgQipaoDa);
	}
    /** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_login_800480);
        
        // Screen type 1 loads the 800x480 layout and any other value loads the 1280x720 one; both
        // must define every view id looked up below.
        if(this.getScreenType()==1){
        	setContentView(R.layout.activity_login_800480);//800*480
            KonkaLog.i("loading layout:800*480");
        }else{
        	 setContentView(R.layout.activity_login_1280720);//1280*720
             KonkaLog.i("loading layout:800*480");
        }
        final ImageView imgGuide = (ImageView)findViewById(R.id.ImgGuide);
        final TextView txtGuide = (TextView)findViewById(R.id.TxtGuide);
        // The guide text and guide image both open showGuideActivity, whatever the first-launch
        // flag says.
        txtGuide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showGuideActivity();
			}
		});
        
        imgGuide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showGuideActivity();
			}
		});
        ConfigComm = new ConfigComm(this);
        //首先检感测网络是否畅通
        try {
    		// When offline, a dialog offers network settings or exit, but onCreate still runs to
    		// the end with isInternet false.
    		NetWorkComm nwcomm =new NetWorkComm(getBaseContext());
    		if(!nwcomm.isConnectingToInternet()){
    			isInternet=false;
    			AlertDialogComm alert = new AlertDialogComm(LoginActivity.this);
    			alert.setMbutton1Title(this.getResources().getString(R.string.networkSet));
    			alert.setMbutton2Title(this.getResources().getString(R.string.appExit));
    			alert.showAlertDialog(this.getResources().getString(R.string.nonetwork));
    		}else{
    			isInternet=true;
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
        //是否显示新手引导画面
        showGuide();

        //检查是否有新版本
        if(isInternet && CheckVersion()){
	    	UpdateManager mUpdateManager = new UpdateManager(this, update_info);
	    	mUpdateManager.checkUpdateInfo();
	    }
        // First bubble message after 1000 ms, then one every 20000 ms until onDestroy cancels the
        // timer.
        timer1.schedule(task1, 1000, 20000);
        moveQiPao();
        
        final ImageButton imageButton1 = (ImageButton) findViewById(R.id.loginButton);
        // Needs the ConfigComm instance created above.
        readSaveUserInfo();
        
        //绘制按钮的焦点变化效果
        DrawBtnComm.setButtonFocusChanged(imageButton1);
        
        imageButton1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
          
                	//检验用户输入
                	int errCode = checkUserInfo((EditText)findViewById(R.id.edtUser),(EditText)findViewById(R.id.edtPwd));
                	//通过验证后才加载登录处理图标
                	if(errCode==0){
                        pd = getProgressDialog(LoginActivity.this.getResources().getString(R.string.loading));
                        pd.show();
                        // Network calls run off the UI thread; progress text and error toasts go
                        // through the handler, while dismiss and startActivity are called directly
                        // from here.
                        new Thread(new Runnable(){
							@Override
							public void run(){
								Message msg = new Message();
								int errorCode=0;
								try {
									isClose=false;
									EditText edituser = (EditText)findViewById(R.id.edtUser);
									EditText editpwd = (EditText)findViewById(R.id.edtPwd);
									errorCode =checkUserInfo(edituser,editpwd);
									if(errorCode==0){
										String username = edituser.getText().toString();
										String pwd = editpwd.getText().toString();
										msg.arg1 =10;
										msg.what = errorCode;
										EppUserLogin login = new EppUserLogin(getBaseContext(),LoginActivity.this);
										// The EppUserLogin check must pass first; only then does
										// login() post the credentials to methodURL.
										if (login.Login(edituser.getText().toString(),editpwd.getText().toString(),"1")){
											// sessionCode 0 opens LeaderMainActivity; any other
											// value, such as 300 for a non-numeric status or 500
											// after an exception, opens EppMainActivity.
											int sessionCode = login(username, pwd);
											getBaseData();
							                selfLocation application = (selfLocation)getApplication();
							                // selfLocation.user_id was set by login() just above;
							                // the checkbox state decides whether the password is
							                // remembered.
							                ConfigComm.SaveUserInfo(username, pwd, selfLocation.user_id,((CheckBox)findViewById(R.id.chkSavePwd)).isChecked());
				                            Intent mainIntent = new Intent();
				                            	mainIntent.setClass(LoginActivity.this, sessionCode == 0 ? LeaderMainActivity.class : EppMainActivity.class);
				                            //关闭登录进度条
				                            isClose = true;
				                            pd.dismiss(); 
				                            LoginActivity.this.startActivity(mainIntent);
				                            // Removes the login screen so Back from the main
				                            // screen does not return here.
				                            finish();
									}else{
										// Handler case 10000 shows the loginFaile text followed by
										// this errMsg and code 10000.
										isClose = true;
										errMsg = "请检查用户名或密码是否正确";
										msg.arg1 =10000;
										msg.what = 10000;
										 handler.sendMessage(msg); 
									}
									}else{
										isClose = true;
							    		msg.arg1 =10000;
										msg.what = 10000;
										handler.sendMessage(msg);
									}
								}catch (Exception e){
									//关闭登录进度条
									isClose = true;
									// The exception path reports errorCode as the code, which
									// stays 0 unless the recheck of the fields failed.
									pd.dismiss(); 
									msg.arg1 =10000;
									msg.what = errorCode;
									handler.sendMessage(msg); 
									e.printStackTrace(); 
								}
						}}).start();	                	}
                }
        });
        
    }
    
    /**
     * 读取保存用户信息
     */
	private void readSaveUserInfo(){

        EditText edituser = (EditText)findViewById(R.id.edtUser);
        EditText editpwd = (EditText)findViewById(R.id.edtPwd);
        CheckBox checkSave = (CheckBox)findViewById(R.id.chkSavePwd);
        
        UserInfo userInfo = ConfigComm.getUserInfo();
        
        // Fields are filled only when the saved flag is on; otherwise they keep their layout
        // defaults.
        if (userInfo.isSavePass()){
        		edituser.setText(userInfo.getUser());
        		editpwd.setText(userInfo.getPwd());
        		checkSave.setChecked(userInfo.isSavePass());
        }

	}
    
    /**
     * Returns 0 when the response status is "0"; otherwise the status parsed as an int, 300 when
     * it is not numeric, or 500 on any exception. For example, status "2" returns 2 with errMsg
     * taken from "msg", and status "x" returns 300. On success it stores the session data in
     * selfLocation.
     */
    private int login(String username,String pwd){
		int errorCode=0;
    	//账号权限认证
    	DataBaseHelper dbHelp = new DataBaseHelper(this,"1",1);
        //检查数据库、创建表、更新表
        dbHelp.CreateJPXXTable();
        String url = getResources().getString(R.string.url_context)+methodURL;
        
		Message msg = new Message();
		//开始登录验证
		msg.arg1 =10;
		// Switches the dialog text to the login message before the requests start.
		handler.sendMessage(msg); 
		if(errorCode==0){
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    		ArrayList<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("username", username));
            params.add(new BasicNameValuePair("password", pwd));
            // A logout request is sent first to close any earlier session; its failure is ignored,
            // so it never blocks the login request.
            params1.add(new BasicNameValuePair("method", "logout"));
            //调用session注销接口，关闭上次未完成的SESSION
			try {
				HttpComm.postUrlData(getResources().getString(R.string.url_context_customer)+"/slogin.do",params1);
			} catch (Exception e1) {
			}
            try {
				strResult = HttpComm.postUrlData(url,params);
	            String JSON = strResult;
				String status = JSonParser.getStringJSonField(JSON, "status");
				if(status.equals("0")){
					errorCode=0;
				}else{
					errorCode=300;
					try {
						errorCode = Integer.parseInt(status);
					} catch (Exception e) {
					}
					errMsg=JSonParser.getStringJSonField(JSON, "msg");
				}

				 if (errorCode==0){
					selfLocation myApp = (selfLocation) getApplication();
					selfLocation.user = username.toString();
					selfLocation.pwd =pwd.toString();
					
					// A missing "loginTime" throws and lands in the outer catch as 500, after user
					// and pwd have already been set.
					String logintime = new JSONObject(JSON).getString("loginTime");
					//保存最后一次登录时间
					SharedPreferences mySharePreferences = getSharedPreferences("konka_mobile", MODE_PRIVATE);
					SharedPreferences.Editor mySharePreferencesEditor = mySharePreferences.edit();
					mySharePreferencesEditor.putString("last_news_date", logintime);
					mySharePreferencesEditor.commit();

					
					try {
						// If "user" or "id" is missing, both user_id and dept_id keep their
						// previous static values.
						selfLocation.user_id = new JSONObject(JSON).getJSONObject("user").getString("id");
						selfLocation.dept_id = new JSONObject(JSON).getJSONObject("user").getString("dept_id");
					} catch (Exception e) {
					}

					try {
						myApp.mobile_user_type = new JSONObject(JSON).getJSONObject("user").getString("mobile_user_type");
					} catch (Exception e) {
						// Users with no "mobile_user_type" field are treated as type "10".
						myApp.mobile_user_type = "10";
					}

					selfLocation.sid = JSonParser.getStringJSonField(JSON, "sid");
					// The success URL comes from the "success" field of the response.
					myApp.accessUrl = JSonParser.getStringJSonField(JSON, "success");
					ConfigComm.SaveUserInfo(username, pwd, selfLocation.user_id,((CheckBox)findViewById(R.id.chkSavePwd)).isChecked());
					
					((CheckBox)findViewById(R.id.chkSavePwd)).isChecked();

				 }
			} catch (Exception e) {
				e.printStackTrace();
				errorCode=500;
				// The network helper's error description becomes the text shown with code 500.
				this.errMsg = HttpComm.ErrorDescript;
			}
		}

		return errorCode;
		
    }
    
    /**
     * 加载基础数据
     * */
    private void getBaseData(){
    	// Fetches the reference lists with method newData and imports the model, size, pl and
    	// brand lists in that order. It then fetches the store list in a separate request, so a
    	// failure in one part does not stop the other.
    	DataBaseHelper dbHelpBase = new DataBaseHelper(LoginActivity.this,"5",1);
        //检查数据库、创建表、更新表
        dbHelpBase.CreateJPXXTable();

    	ContentValues values = new ContentValues();
    	selfLocation application=(selfLocation) getApplication();
		String baseDataUrl = this.getResources().getString(R.string.url_context)+"/MobileList.do";
        String strResult ="";
		JSONObject jsonobj = null;
		JSONArray arr=null;
		int errCode = 0;
        JSONArray arrpl = null;
		List<ContentValues> valuesArr = new ArrayList<ContentValues>(); 
		try {
			//加载基础数据
			Message msg = new Message();
			msg.arg1 =20;
			handler.sendMessage(msg); 
			strResult =  HttpComm.postUrlData(baseDataUrl, getParam("newData",""));
			// An empty body counts as a failure, so nothing is parsed or imported.
			if ("".equals(strResult)){
				errCode=500;
			}
			
		}catch(Exception e){
			errCode=500;
    		//关闭登录进度条
            pd.dismiss(); 
			e.printStackTrace();
			Looper.prepare();
			ToastComm.ToastShort(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.unkonwed_error));
			Looper.loop();
		}
		if (errCode==0){
			try {
				jsonobj = new JSONObject(strResult);
				// getString throws when "dataPatch" is absent, which sets errCode to 500 and skips
				// every list import below.
				if(jsonobj.getString("dataPatch")!=null){
					dataPatch = jsonobj.getString("dataPatch");
					KonkaLog.i("dataPatch", dataPatch);
				}
			}catch(Exception e){
				errCode=500;
			}
		}
		
		KonkaLog.i("errCode",""+errCode);
		BaseDataServices baseDataServices = new BaseDataServices(this,getBaseContext());
		//批量插入基础数据
		if (errCode==0){
		   try {
			    //更新型号列表
			    arr = jsonobj.getJSONArray("modelList");
			    baseDataServices.initModelList(arr);
	            
	            valuesArr.clear();
	            //解析并保存尺寸列表
	            JSONArray sizeArr = jsonobj.getJSONArray("sizeList");
	            KonkaLog.i("arr sizeList = ", sizeArr.toString());
	            baseDataServices.initSizeList(sizeArr);

	            valuesArr.clear();
	            //解析并保存pl列表
	            arrpl = jsonobj.getJSONArray("plList");
	            KonkaLog.i("arr arrpl = ", arrpl.toString());
	            baseDataServices.initPlList(arrpl);

	            JSONArray arrjpxx = jsonobj.getJSONArray("brandList");
	            baseDataServices.initjpxxList(arrjpxx);
	            
			    valuesArr.clear();
	            //保存当前版本的数据更新时间
	            ConfigComm.saveDataPatch(dataPatch);
		    } catch (Exception e) {
				e.printStackTrace();
		    }
		}
		//获取门店列表数据
		try {
			// A non-empty type makes getParam send dataPatch "1" regardless of the saved value.
			strResult =  HttpComm.postUrlData(baseDataUrl, getParam("newDataNow","1"));
			JSONObject jsonStore = new JSONObject(strResult);
			JSONArray storeArr = jsonStore.getJSONArray("storeList");
			KonkaLog.i("storeArr",storeArr.toString());
			baseDataServices.initStoreList(storeArr);
		}catch(Exception e){
			e.printStackTrace();		
		}
		
		BaseDataComm basedata = new BaseDataComm(getApplicationContext(),this);
    }
    
    /**
     * 检查版本更新
     * */
    public boolean CheckVersion(){
    	// Fetches version_url and compares its integer "version" with the app's version; for
    	// example, local 5 and remote 6 give true. A network error, bad JSON or a non-numeric
    	// version leaves the result false, so no update is offered.
    	boolean isNewVersion=false;
    	String baseDataUrl = this.getResources().getString(R.string.version_url);
        try {
        	strResult =  HttpComm.getUrlData(baseDataUrl);
  			JSONObject json = new JSONObject(strResult);
  			KonkaLog.i("info",json.toString());
  			selfLocation selfloc = (selfLocation) getApplication();      	
  			Version ver = selfloc.version;
  			try{
  				// "info" is optional; when absent, update_info keeps its previous value.
  				update_info = (json.get("info")).toString();
  			 }catch(Exception e){    				
  			 }
  			int newVersion = Integer.parseInt(json.get("version").toString()) ;
  			KonkaLog.i("ver.getVersion() < newVersion"+ver.getVersion()+" <"+newVersion);
  			isNewVersion = ver.getVersion() < newVersion ;
  			  	
        } catch (Exception e) {
  			e.printStackTrace();
        }
		return isNewVersion;
    }

    
    
	/**
     * 检验用户输入
     * @param user
     * @param pwd
     * @return 0 通过，509 用户名为空，510 密码为空
     */
    public int checkUserInfo(EditText user,EditText pwd){
    	// The password check runs after the user check and overwrites the code, so both fields
    	// empty gives 510 and shows the toast twice. Whitespace-only input counts as empty.
    	int msg=0;
    	//检查用户名
    	if (user.getText()==null){
    		msg=509;
    	}else {
    		if (user.getText().toString().trim().equals("")){
    			msg=509;
    		}
    	}
    	
    	if (msg==509){
            Toast.makeText(getApplicationContext(), R.string.UserCheckError,Toast.LENGTH_SHORT).show();
    	}

    	//检查用密码
    	if (pwd.getText()==null){
    		msg=510;
    	}else {
    		if (pwd.getText().toString().trim().equals("")){
    			msg=510;
    		}
    	}
    	if (msg==510){
            Toast.makeText(getApplicationContext(), R.string.UserCheckError,Toast.LENGTH_SHORT).show();
    	}
    	return msg;
    }
	
	/**
	 * Builds the request parameters from selfLocation.user and pwd, so login() must have succeeded
	 * first. Empty method or type strings are left out of the request.
	 */
	private ArrayList<NameValuePair> getParam(String method,String type){
        //组织网络参数
    	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    	selfLocation application=(selfLocation) getApplication();
        BasicNameValuePair baseValuePair = new BasicNameValuePair("username", selfLocation.user);
        params.add(baseValuePair);
    	application=(selfLocation) getApplication();
        BasicNameValuePair baseValuePair1 = new BasicNameValuePair("userpass", selfLocation.pwd);
        params.add(baseValuePair1);
		if(!"".equals(method)){
			BasicNameValuePair dataValuePair = new BasicNameValuePair("method", method);
	        params.add(dataValuePair);
		}
		if(!"".equals(type)){
			BasicNameValuePair dataValuePair = new BasicNameValuePair("type", type);
	        params.add(dataValuePair);
		}
		//获取配置文件中的数据更新标志
		String ver = ConfigComm.readDataPatch();
		if("".equals(ver)){
			ver = "20130513";
		}
		//本地商品数据为空时，重新获取全部数据
		if(BaseDataComm.getProductListAmount(getBaseContext())==0){
			ver = "20130513";
		}
		//判断是否本次升级，需要更新数据,需要重新取一次基础数据
		if(isMustUpdate){
			ver = "20130513";
		}
		if(!"".equals(type)){
			ver = "1";
		}
        BasicNameValuePair dataPatch =new BasicNameValuePair("dataPatch",ver);
        params.add(dataPatch);
        // Global pairs are added last, after dataPatch.
        GlobalServices.AddGlobalValuePair(this, params);
		return params;
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		Message msg = new Message();
		msg.arg1 =500;
        switch (keyCode) {  
            case KeyEvent.KEYCODE_BACK:  
            	if (event.getAction() == KeyEvent.ACTION_DOWN) {  
                } 
               break;  
            default:  
               break;  
        }  
       
        return super.onKeyDown(keyCode, event);  
    } 

    /**
     * Built without an explicit Looper on the thread that creates the activity, so handleMessage
     * runs on the UI thread even for messages sent by the worker and timer threads.
     */
    private Handler handler=new Handler() {  

        @Override  
        public void handleMessage(Message msg) {  
             // Dispatch uses arg1; for cases 500 and 10000, what carries the error code shown in
             // the toast.
             switch (msg.arg1){  
             case 10:
	            	pd.setMessage(getResources().getString(R.string.loadUserLogin));
            	 break;
             case 20:
	            	pd.setMessage(getResources().getString(R.string.loadBaseinfo20));
	            	 break;
             case 30:
	            	pd.setMessage(getResources().getString(R.string.loadBaseinfo30));
	            	 break;             	 
             case 40:
	            	pd.setMessage(getResources().getString(R.string.loadBaseinfo40));
	            	 break;             	 
             case 50:
	            	pd.setMessage(getResources().getString(R.string.loadBaseinfo50));
	            	 break;             	 
             case 60:
	            	pd.setMessage(getResources().getString(R.string.loadBaseinfo60));
	            	 break;             	 
             case 70:
	            	pd.setMessage(getResources().getString(R.string.loadBaseinfo70));
	            	 break;
             case 80:
	            	pd.setMessage(getResources().getString(R.string.loadBaseinfo80));
	            	 break;             	 
             case 90:
	            	pd.setMessage(getResources().getString(R.string.loadBaseinfo90));
	            	 break;
             case 120:
	            	 moveQiPao();
	            	 break;
             case 500:
            	 // Progress cases never close the dialog; only error cases do, and only after the
            	 // worker sets isClose.
            	 if(isClose)pd.dismiss(); 
 				 Toast.makeText(getApplicationContext(), LoginActivity.this.getResources().getString(R.string.NetWorkError)+LoginActivity.this.errMsg+"，错误代码:"+msg.what, Toast.LENGTH_SHORT).show(); 
            	 break;
             case 10000:
                 if(isClose)pd.dismiss(); 
                 Toast.makeText(getApplicationContext(), LoginActivity.this.getResources().getString(R.string.loginFaile)+LoginActivity.this.errMsg+"，错误代码:"+msg.what, Toast.LENGTH_SHORT).show(); 
           	 break;
             default: 
          		break;
             }  
        }  

   }; 

    /**
     * Cancelling the timer stops further arg1 120 messages once the screen is gone.
     */
    @Override
    protected void onDestroy() {
    	//登录界面关闭后停止气泡动画的定时器
    	timer1.cancel();
    	super.onDestroy();
    }

    @Override  
    public boolean onCreateOptionsMenu(Menu menu) {  
         
        // Returns true without adding any items, so the menu has no entries.
        return true;  
    }
    
}
