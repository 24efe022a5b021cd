/*
 * Drives UnityPlayerActivity under Robolectric and checks what reaches the game by reading the
 * lines UnityPlayer writes to the log under its tag. Each test launches the activity through the
 * package's launcher intent with a chosen SIM operator. It then clears the log with unity(), acts,
 * and reads the log again, so each read holds only what happened since the last one. Billing flags
 * live in static fields of ServiceControler and UnityPlayerActivity, and timed payment behaviour
 * is checked by advancing the main looper with idle().
 */
package com.cynelio.fruitbabytd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.JiFei.ServiceControler;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	/**
	 * SIM operator codes (MCC+MNC), which TelephoneUtils.getProvidersType maps to 1, 2 and 3
	 * respectively.
	 */
	static final String MOBILE = "46000", UNICOM = "46001", TELECOM = "46003";

	@Before
	public void serverFlagsAndLastRequestCleared() {
		// Static fields are not reset when a new test instance is created, so a flag left by one
		// test would change Pay routing or settings in the next.
		ServiceControler.purchaseEnabled = ServiceControler.jdHbEnabled = ServiceControler.dcFlag = 0;
		ServiceControler.idCode = ServiceControler.offlineFlag = 0;
		// Zero puts the last billing request far in the past; SDKControler.pay_LC overwrites it
		// with the current time on every request.
		UnityPlayerActivity.prelongTim = 0;
		Utiles.isOpenLogMod = false;
	}

	/** Starts the activity that the launcher entry names, with a SIM of the given operator. */
	static ActivityController<? extends Activity> launch(String simOperator) throws Exception {
		// The SIM is set before setup() so that whatever the activity reads from TelephonyManager
		// during creation already sees this operator.
		sim(simOperator);
		// If the package had no launcher entry this intent would be null and the next line would
		// throw, so the test also proves the manifest's launcher entry.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cynelio.fruitbabytd");
		// asSubclass throws ClassCastException if the launcher names a class that is not an
		// Activity.
		Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible, so the controller holds a
		// resumed activity.
		return Robolectric.buildActivity(main, intent).setup();
	}

	static void sim(String simOperator) {
		// The operator set here stays until the next call, so switching it mid-test changes what
		// getProvidersType reports from then on.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
	}

	/** What the Unity stand-in logged of all that reached it, then forgets it. */
	static List<String> unity() {
		// Each msg is the text UnityPlayer passed to Log.i; for example
		// UnitySendMessage("GameSystem", "OnPayFinish", "0") appears as GameSystem.OnPayFinish(0).
		List<String> logged = ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().map(item -> item.msg).collect(Collectors.toList());
		// Clears every tag, not only Unity's, so each call returns just the lines since the
		// previous call.
		ShadowLog.clear();
		return logged;
	}

	static void idle(long millis) {
		// Runs the main-looper tasks that fall due within the given time while moving the clock
		// forward; idle(0) runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// The click posts the dialog's dismissal and handler work to the looper, so it must run
		// before the test checks the outcome.
		idle(0);
	}

	@Test
	public void startsFromTheLauncherWithTheUnityViewAndTheCarrier() throws Exception {
		Activity activity = launch(TELECOM).get();
		assertTrue(activity instanceof UnityPlayerActivity);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		// 46003 is in the third list of getProvidersType, hence the expected 3.
		assertEquals(3, UnityPlayerActivity.type);
	}

	@Test
	public void lifecycleAndInputReachTheUnityView() throws Exception {
		ActivityController<? extends Activity> controller = launch(TELECOM);
		Activity activity = controller.get();
		// Discards the launch output so the read below holds only what this test causes.
		unity();
		controller.pause().resume().windowFocusChanged(true);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// ORIENTATION_LANDSCAPE is 2, which gives the "configurationChanged 2" line expected
		// below.
		controller.configurationChange(landscape);
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		// This constructor builds an ACTION_MULTIPLE event carrying the text "ab"; with the touch,
		// hover and key-up events it makes the four injectEvent lines counted below.
		activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
		controller.pause().stop().destroy();
		List<String> logged = unity();
		assertTrue(logged.toString(), logged.containsAll(List.of("pause", "resume", "windowFocusChanged true",
				"configurationChanged 2", "quit")));
		// Counted rather than matched, because each injectEvent line embeds the event's toString.
		assertEquals(logged.toString(), 4, logged.stream().filter(line -> line.startsWith("injectEvent")).count());
	}

	@Test
	public void backKeyAndQuitGamesAskBeforeLeaving() throws Exception {
		Activity activity = launch(TELECOM).get();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确定要退出游戏吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Declining must leave the activity running, while the positive answer after QuitGames
		// must finish it.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		((UnityPlayerActivity) activity).QuitGames();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Sets the carrier type and flags directly instead of relaunching, and returns only the lines
	 * setparam produced, since the first unity() call drops earlier output.
	 */
	static List<String> settings(int type, int purchaseEnabled, int idCode, int offlineFlag) {
		UnityPlayerActivity.type = type;
		ServiceControler.purchaseEnabled = purchaseEnabled;
		ServiceControler.idCode = idCode;
		ServiceControler.offlineFlag = offlineFlag;
		unity();
		UnityPlayerActivity.setparam();
		return unity();
	}

	@Test
	public void setparamSendsTheGameItsSettings() throws Exception {
		// With a UNICOM SIM and every flag zeroed in @Before, the operator and price settings
		// below are the ones expected for carrier 2.
		launch(UNICOM);
		unity();
		UnityPlayerActivity.setparam();
		assertTrue(unity().containsAll(List.of("GameSystem.setQuitPackage(false/0)", "GameSystem.setShowMoreGames(false)",
				"GameSystem.setQuitGames(true)", "GameSystem.setOperators(2)", "GameSystem.setPriceTextType(2)",
				"GameSystem.SetButtonType(4)", "GameSystem.setAuditPackageA3(0)")));
	}

	@Test
	public void settingsFollowTheCarrierAndTheServerFlags() {
		// Type 3 is expected to pass through as setOperators(3), while type 0, no known carrier,
		// is reported as 1.
		assertTrue(settings(3, 0, 0, 0).contains("GameSystem.setOperators(3)"));
		assertTrue(settings(0, 0, 0, 0).contains("GameSystem.setOperators(1)"));
		// Under the same carrier, purchaseEnabled 1 and 2 select two different sets of price,
		// gift-button and button settings.
		assertTrue(settings(1, 1, 0, 0).containsAll(List.of("GameSystem.setPriceTextType(1)", "GameSystem.SetGiftBtnBig(false)",
				"GameSystem.setPriceOpacity(200)", "GameSystem.SetButtonType(1)")));
		assertTrue(settings(1, 2, 0, 0).containsAll(List.of("GameSystem.setPriceTextType(2)", "GameSystem.SetGiftBtnBig(true)",
				"GameSystem.setPriceOpacity(110)", "GameSystem.SetButtonType(3)")));
		// offlineFlag 1 is expected to give audit values 10 and 0 with no order levels, whereas
		// idCode 1 gives B2 of 8 plus the order-level list.
		List<String> offline = settings(1, 0, 0, 1);
		assertTrue(offline.containsAll(List.of("GameSystem.setAuditPackageA3(10)", "GameSystem.setAuditPackageB2(0)")));
		assertFalse(offline.toString().contains("setOrderPackageLevel"));
		assertTrue(settings(1, 0, 1, 0).containsAll(List.of("GameSystem.setAuditPackageB2(8)",
				"GameSystem.setOrderPackageLevel(1001/2|1002/3|1003/2|1004/3|1005/2|1006/3|1007/2|1008/3|1009/2|1010/3)")));
	}

	@Test
	public void payAsksBillingWithTheThreeDigitCodeAndTellsTheGame() throws Exception {
		UnityPlayerActivity activity = (UnityPlayerActivity) launch(TELECOM).get();
		unity();
		// TELECOM with all flags zero bills at once; pay_LC answers through payFailed, which is
		// expected to reach the game as OnPayFinish(0).
		activity.Pay(7);
		assertEquals("007", UnityPlayerActivity.payCode);
		assertTrue(unity().contains("GameSystem.OnPayFinish(0)"));
	}

	/** Whether Pay goes to billing at once while the last request is recent, rather than through toPay(). */
	static boolean paysAtOnce(UnityPlayerActivity activity, String simOperator, int purchaseEnabled, int jdHbEnabled, int dcFlag) {
		sim(simOperator);
		ServiceControler.purchaseEnabled = purchaseEnabled;
		ServiceControler.jdHbEnabled = jdHbEnabled;
		ServiceControler.dcFlag = dcFlag;
		// With the last request set to now, a route through toPay() is still waiting when Pay
		// returns, so only an immediate billing call produces OnPayFinish(0) in the read below.
		UnityPlayerActivity.prelongTim = System.currentTimeMillis();
		unity();
		activity.Pay(1);
		return unity().contains("GameSystem.OnPayFinish(0)");
	}

	@Test
	public void payRoutesByCarrierAndServerFlags() throws Exception {
		UnityPlayerActivity activity = (UnityPlayerActivity) launch(TELECOM).get();
		// MOBILE bills at once only with purchaseEnabled 1, jdHbEnabled 1 and dcFlag 0; changing
		// any one of them sends the request through toPay().
		assertTrue(paysAtOnce(activity, MOBILE, 1, 1, 0));
		assertFalse(paysAtOnce(activity, MOBILE, 0, 1, 0));
		assertFalse(paysAtOnce(activity, MOBILE, 1, 0, 0));
		assertFalse(paysAtOnce(activity, MOBILE, 1, 1, 1));
		// UNICOM bills at once only with purchaseEnabled 0, jdHbEnabled 0 and dcFlag 1, the
		// reverse of MOBILE.
		assertTrue(paysAtOnce(activity, UNICOM, 0, 0, 1));
		assertFalse(paysAtOnce(activity, UNICOM, 1, 0, 1));
		assertFalse(paysAtOnce(activity, UNICOM, 0, 1, 1));
		assertFalse(paysAtOnce(activity, UNICOM, 0, 0, 0));
		// TELECOM bills at once even with every flag at zero.
		assertTrue(paysAtOnce(activity, TELECOM, 0, 0, 0));
	}

	@Test
	public void toPayWaitsOutThePauseSinceTheLastRequest() throws Exception {
		UnityPlayerActivity activity = (UnityPlayerActivity) launch(MOBILE).get();
		unity();
		// prelongTim is 0 here, so no wait remains and the request completes at once; pay_LC then
		// records the current time.
		activity.Pay(5);
		assertTrue(unity().contains("GameSystem.OnPayFinish(0)"));
		// Following straight after Pay(5), this request is held behind the wait dialog.
		activity.Pay(6);
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("请稍后...", shadowOf(wait).getMessage());
		assertTrue(wait.isShowing());
		idle(18500);
		assertFalse(unity().contains("GameSystem.OnPayFinish(0)"));
		// Nothing has arrived at 18.5 s but it has by 19.5 s, so the MOBILE pause ends between
		// those two times.
		idle(1000);
		assertTrue(unity().contains("GameSystem.OnPayFinish(0)"));
		assertFalse(wait.isShowing());
		sim(UNICOM);
		activity.Pay(7);
		// 18.5 s was too short for MOBILE above, so the UNICOM pause is expected to be shorter.
		idle(18500);
		assertTrue(unity().contains("GameSystem.OnPayFinish(0)"));
	}

	@Test
	public void payTestAnswersPaidOrFailed() throws Exception {
		launch(TELECOM);
		unity();
		UnityPlayerActivity.PayTest();
		assertEquals("测试:是否购买?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		answer(AlertDialog.BUTTON_POSITIVE);
		// Each answer must yield exactly one line, with 1 for the positive button and 0 for the
		// negative.
		assertEquals(List.of("GameSystem.OnPayFinish(1)"), unity());
		UnityPlayerActivity.PayTest();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("GameSystem.OnPayFinish(0)"), unity());
	}

	@Test
	public void billingIndexHasThreeDigits() {
		// Zero-padded to three digits: 1 becomes 001 and 12 becomes 012.
		assertEquals("001", UnityPlayerActivity.getBillingIndex(1));
		assertEquals("012", UnityPlayerActivity.getBillingIndex(12));
	}

	@Test
	public void debugOutputSpeaksOnlyWhileLogModIsOn() {
		Utiles.log("test", "quiet");
		Utiles.toast(RuntimeEnvironment.getApplication(), "quiet");
		// isOpenLogMod is false from @Before, so neither call may log or toast.
		assertTrue(ShadowLog.getLogsForTag("test").isEmpty());
		assertEquals(0, ShadowToast.shownToastCount());
		Utiles.isOpenLogMod = true;
		Utiles.log("test", "spoken");
		Utiles.toast(RuntimeEnvironment.getApplication(), "spoken");
		assertEquals("spoken", ShadowLog.getLogsForTag("test").get(0).msg);
		assertTrue(ShadowToast.showedToast("spoken"));
	}
}
