package com.cynelio.fruitbabytd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.JiFei.SDKControler;
import com.JiFei.SDK_Jd;
import com.JiFei.SDK_Mi;
import com.JiFei.ServiceControler;
import com.LCSDK.TelephoneUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UnityPlayerActivity extends Activity
{
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	//----静态成员----
	
	public static String TAG = "UnityPlayerActivity";
	public static Activity activity = null;
	public static Context context = null;
	public static int type = 0;
	private static  int item_id=0;
	
	public static String payCode = "";
	private static long lastClickTime = 0;
	public static boolean setlib=true;
	public static long prelongTim=0;
	public static boolean time=false;
	//计费点序号 -> 计费代码
	public static Map<Integer, String> code = new HashMap<Integer, String>()
	{
		{
			put(1, "001");
			put(2, "002");
			put(3, "003");
			put(4, "004");
			put(5, "005");
			put(6, "006");
			put(7, "007");
			put(8, "008");
			put(9, "009");
			put(10, "010");
			put(11, "011");
			put(12, "012");
			put(13, "013");
			put(14, "014");
			put(15, "015");
			put(16, "016");
			put(17, "017");
			put(18, "018");
			put(19, "019");
			put(20, "020");
		}
	};
	protected UnityPlayer mUnityPlayer; 
	
	@Override	
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.e(TAG, "app-onCreate");//you ru kou
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBX_8888);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		
		activity = this;
		context = this;
		type = TelephoneUtils.getProvidersType(activity);
		
		//初始化
		SDK_Mi.login(activity);

		SDKControler.onCreate();
		
		Log.e(TAG, "app-type="+type);
		Utiles.toast(context, "当前手机卡: "+type+", 1移动2联通3电信");
		UMGameAgent.setDebugMode(false);
		UMGameAgent.init(this);//友盟统计初始化 	
		
		Log.e(TAG, "app-Activity over");
	}
	
		
	public static void setparam(){
Log.e(TAG, "apple-setparam()");
		
		
		setlib=false;
		SendMsgToUnity("setQuitPackage", "false/0");
		SendMsgToUnity("setAboutString","游戏名称：果宝特攻机甲保卫战\n" + "客服电话： 4000000000\n");
		SendMsgToUnity("setShowMoreGames", "false");
		SendMsgToUnity("setQuitGames", "true");
		// 运营商：1移动2联通3电信
		if(type==3){
			SendMsgToUnity("setOperators", "3");
		}else if(type==2){
			SendMsgToUnity("setOperators", "2");
		}else{
			SendMsgToUnity("setOperators", "1");
		}
		
		Utiles.log(TAG, "基地黑白 app-ServiceControler.h1="+ServiceControler.jdHbEnabled);
		// 1为白包，其它为黑包
		if(ServiceControler.purchaseEnabled==1){
			SendMsgToUnity("setPriceTextType", "1");
			SendMsgToUnity("SetGiftBtnBig", "false");
			SendMsgToUnity("setPriceOpacity", "200");
			Utiles.log(TAG, "app-白包模式,ServiceControler.g1="+ServiceControler.purchaseEnabled);
			Utiles.toast(context, "白包模式,ServiceControler.g1="+ServiceControler.purchaseEnabled);
		}else{
			SendMsgToUnity("setPriceTextType", "2");
			SendMsgToUnity("SetGiftBtnBig", "true");
			SendMsgToUnity("setPriceOpacity", "110");
			Utiles.log(TAG, "app-黑包模式,ServiceControler.g1="+ServiceControler.purchaseEnabled);
			Utiles.toast(context, "黑包模式,ServiceControler.g1="+ServiceControler.purchaseEnabled);
		}
		
		Utiles.log(TAG, "购买领取情况 app-isGouMai = "+ServiceControler.purchaseEnabled);
		if(ServiceControler.purchaseEnabled == 0){
			SendMsgToUnity("SetButtonType", "4");
		}else if(ServiceControler.purchaseEnabled == 2){
			SendMsgToUnity("SetButtonType", "3");
		}else{
			SendMsgToUnity("SetButtonType", "1");
		}
		Log.e(TAG, "app-isDrop = "+ServiceControler.idCode);
		Log.e(TAG, "app-isDropB = "+ServiceControler.offlineFlag);
		//根据服务端标志下发审核包参数
		if (ServiceControler.idCode == 0 && ServiceControler.offlineFlag == 0) {
		    SendMsgToUnity("setAuditPackageA1", "0");
		    SendMsgToUnity("setAuditPackageA2", "0");
		    SendMsgToUnity("setAuditPackageA3", "0");
		    SendMsgToUnity("setAuditPackageB1", "0");
		    SendMsgToUnity("setAuditPackageB2", "0");
		    SendMsgToUnity("setAuditPackageC1", "0");
		    SendMsgToUnity("setAuditPackageC2", "0");
		    SendMsgToUnity("setAuditPackageD1", "0");
		    SendMsgToUnity("setAuditPackageD2", "0");
		    SendMsgToUnity("setAuditPackageE1", "0");
		    SendMsgToUnity("setAuditPackageE2", "0");
		    SendMsgToUnity("setAuditPackageF1", "0");
		    SendMsgToUnity("setAuditPackageF2", "0");
		    SendMsgToUnity("setAuditPackageG1", "0");
		    SendMsgToUnity("setAuditPackageG2", "10");
		    SendMsgToUnity("setAuditPackageH0", "0");
		    SendMsgToUnity("setAuditPackageH1", "0");
		    SendMsgToUnity("setAuditPackageH2", "0");
		    
		} else if (ServiceControler.idCode == 0 && ServiceControler.offlineFlag == 1) {
		    SendMsgToUnity("setAuditPackage01", "0");
		    SendMsgToUnity("setAuditPackage02", "0");
		    SendMsgToUnity("setAuditPackageA1", "0");
		    SendMsgToUnity("setAuditPackageA2", "1");
		    SendMsgToUnity("setAuditPackageA3", "10");
		    SendMsgToUnity("setAuditPackageB1", "0");
		    SendMsgToUnity("setAuditPackageB2", "0");
		    SendMsgToUnity("setAuditPackageC1", "0");
		    SendMsgToUnity("setAuditPackageC2", "0");
		    SendMsgToUnity("setAuditPackageD1", "0");
		    SendMsgToUnity("setAuditPackageD2", "0");
		    SendMsgToUnity("setAuditPackageE1", "1");
		    SendMsgToUnity("setAuditPackageE2", "0");
		    SendMsgToUnity("setAuditPackageF1", "1");
		    SendMsgToUnity("setAuditPackageF2", "10");
		    SendMsgToUnity("setAuditPackageG1", "0");
		    SendMsgToUnity("setAuditPackageG2", "10");
		    SendMsgToUnity("setAuditPackageH0", "1");
		    SendMsgToUnity("setAuditPackageH1", "0");
		    SendMsgToUnity("setAuditPackageH2", "0");
		    SendMsgToUnity("setAuditPackageN1", "1");
		    SendMsgToUnity("setAuditPackageN2", "10");
		} else {
		    SendMsgToUnity("setAuditPackage01", "1");
		    SendMsgToUnity("setAuditPackage02", "10");
		    SendMsgToUnity("setAuditPackageA1", "0");
		    SendMsgToUnity("setAuditPackageA2", "1");
		    SendMsgToUnity("setAuditPackageA3", "10");
		    SendMsgToUnity("setAuditPackageB1", "1");
		    SendMsgToUnity("setAuditPackageB2", "8");
		    SendMsgToUnity("setAuditPackageC1", "1");
		    SendMsgToUnity("setAuditPackageC2", "9");
		    SendMsgToUnity("setAuditPackageD1", "0");
		    SendMsgToUnity("setAuditPackageD2", "0");
		    SendMsgToUnity("setAuditPackageE1", "1");
		    SendMsgToUnity("setAuditPackageE2", "0");
		    SendMsgToUnity("setAuditPackageF1", "1");
		    SendMsgToUnity("setAuditPackageF2", "10");
		    SendMsgToUnity("setAuditPackageG1", "10");
		    SendMsgToUnity("setAuditPackageG2", "10");
		    SendMsgToUnity("setOrderPackageLevel", "1001/2|1002/3|1003/2|1004/3|1005/2|1006/3|1007/2|1008/3|1009/2|1010/3");
		    SendMsgToUnity("setAuditPackageH0", "1");
		    SendMsgToUnity("setAuditPackageH1", "10");
		    SendMsgToUnity("setAuditPackageH2", "0");
		    SendMsgToUnity("setAuditPackageN1", "1");
		    SendMsgToUnity("setAuditPackageN2", "10");
		}
	}
	
	static void SendMsgToUnity(String functionName, String message)
	{
		Log.e(TAG, "app-SendMsgToUnity: "+functionName +" ; "+message);
		UnityPlayer.UnitySendMessage("GameSystem", functionName, message);
	}
	
	public static void paySuccess() {
		//通知Unity支付结果：成功
		UnityPlayer.UnitySendMessage("GameSystem","OnPayFinish", String.valueOf(1));
	}
	
	public static void payFailed() {
		//通知Unity支付结果：失败
		UnityPlayer.UnitySendMessage("GameSystem","OnPayFinish", String.valueOf(0));
	}
	
	public static void payCancel() {
			//通知Unity支付结果：取消
		UnityPlayer.UnitySendMessage("GameSystem","OnPayFinish", String.valueOf(2));
	}
	
	//显示更多游戏（空实现）
	public static void MoreGames()
	{
	}
	
	@Override protected void onDestroy ()
	{
		MobclickAgent.onKillProcess(this);
		mUnityPlayer.quit();
		super.onDestroy();
	}
	
	@Override protected void onPause()
	{
		Log.e(TAG, "app-onPause");
		super.onPause();
		mUnityPlayer.pause();
		MobclickAgent.onPause(this);
	}
	
	@Override protected void onResume()
	{
		Log.e(TAG, "app-onResume");
		super.onResume();
		mUnityPlayer.resume();
		MobclickAgent.onResume(this);
	}
	
	
	@Override public void onConfigurationChanged(Configuration newConfig)
	{ 	
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}
	
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{ 
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
	
	//这个方法时安卓点击手机按钮被调用
	@Override public boolean dispatchKeyEvent(KeyEvent event) 
	{
		Log.e("dispatchKeyEvent", "dispatchKeyEvent");
		return event.getAction() == KeyEvent.ACTION_MULTIPLE ? mUnityPlayer.injectEvent(event) : super.dispatchKeyEvent(event);
	}
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
	{ 
		Log.e("onKeyUp", "onKeyUp");
		return mUnityPlayer.injectEvent(event);
	}
	
	/*手机键盘事件*/
    //点击返回键
	@Override public boolean onKeyDown(int keyCode, KeyEvent event){
		Log.e("onKeyDown", "onKeyDown");
		switch(keyCode){
		    //返回按钮
			case KeyEvent.KEYCODE_BACK:
			    //调用系统对话框
				exitGame();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    public void QuitGames()
    {
    	exitGame();
    }
    //退出游戏
	private void exitGame(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确定要退出游戏吗?");
		builder.setCancelable(false);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener(){
		@Override
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
				//退出SDK并退出游戏
				SDK_Jd.exitGame(activity);
			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener()
		{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
					dialog.dismiss();
		}
		});
		builder.create().show();
	}
	
	
	//---------------------------------------------------------------------------
	//支付
	public void Pay(int id)
	{
		Log.e(TAG, "app-Pay ：" + id);
		item_id=id;
		payCode = String.format("%03d",id);
		Log.e(TAG, "app-paycode="+payCode);
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				switch(TelephoneUtils.getProvidersType(activity)){
			    case 1://移动
    				time=true;
					if(ServiceControler.purchaseEnabled==1&&ServiceControler.jdHbEnabled!=0&&ServiceControler.dcFlag!=1){
						SDKControler.pay_LC(activity, payCode);
					}else{
						Log.e("", "app-移动黑包");
	                	toPay();
					}
					break;
			    case 2://联通
					time=false;
					if(ServiceControler.purchaseEnabled==1||ServiceControler.jdHbEnabled==1||ServiceControler.dcFlag==0){
						Log.e("", "app-联通白包");
						toPay();
						
					}else{
						Log.e("", "app-联通黑包");
						SDKControler.pay_LC(activity, payCode);
					}		
					break;
				default:
					Log.e("", "app-其它");
					SDKControler.pay_LC(activity, payCode);
				}
		
		}});
	}
	public static void toPay(){
		long curtim=new Date().getTime();
		long jiange=curtim-prelongTim;
		
		final ProgressDialog dialog = new ProgressDialog(context);  
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);    
        //设置ProgressDialog 提示信息  
		dialog.setMessage("请稍后...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
        Log.e(TAG, "app-prilongtim="+prelongTim);
        Log.e(TAG, "app-time="+(time?19000:18000));

		if (jiange > (time?19000:18000)){
			Log.e(TAG, "app-大于时间正常购买");
			SDKControler.pay_LC(activity, payCode);
	    }else{
		    Log.e(TAG, "app-小于时间");
		    //未到间隔时间，显示等待框，到时后再支付
	    	activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					dialog.show();
					new Handler().postDelayed(new Runnable() {  
				       public void run() {  
				    	   if(dialog != null || dialog.isShowing())
				    	   dialog.dismiss();
				    	   SDKControler.pay_LC(activity, payCode);
				        }  
				   }, (time?19000:18000)-jiange);  
			}});
	    }	
	}
	
	public static void PayTest(){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("测试:是否购买?");
			builder.setCancelable(false);
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
					UnityPlayerActivity.paySuccess();
				}
			});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
					UnityPlayerActivity.payFailed();
				}
			});
			builder.create().show();
	}

		public static native void setAboutString(String about);
		public static native void setQuitPackage(boolean paramBoolean, int paramInt);
		public static native void SetButtonType(int buttonType);
		public static native void setShowMoreGames(boolean show);
		public static native void SetGiftBtnBig(boolean big);
		public static native void setPriceTextType(int priceTextType);
		public static native void setPriceOpacity(int opacity);
		/**设置运营商，1代表中国移动，2代表中国联通，3代表中国电信 */
		public static native void setOperators(int operator);
		public static native void setKey(boolean paramBoolean);
		public static native void setReward(boolean paramBoolean);

		public static native void orderSuccess();
		public static native void orderFaild();
		public static native void orderCancel();

	public static String getBillingIndex(int j){
	  String orderIndex="";
	  if(j<=9){
		  orderIndex="00"+j;
	  }else{
		  orderIndex="0"+j;
	  }
	  return orderIndex;
	} 
	//---------------------------------------------------------------------------
	
	//重写触摸事件
	@Override public boolean onTouchEvent(MotionEvent event)
	{
		Log.e("onTouchEvent", "onTouchEvent");
		return mUnityPlayer.injectEvent(event);
	}


	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
}
